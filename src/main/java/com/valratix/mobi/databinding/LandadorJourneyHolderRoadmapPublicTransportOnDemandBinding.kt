package com.valratix.mobi.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/** Binding of layout landador_journey_holder_roadmap_public_transport_on_demand: a reservation's text, its mandatory-reservation label and separator, as RoadmapAdapter finds them. */
class LandadorJourneyHolderRoadmapPublicTransportOnDemandBinding(
    private val rootView: LinearLayout,
    val descriptionView: TextView,
    val reservationView: AppCompatTextView,
    val separatorView: View
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
