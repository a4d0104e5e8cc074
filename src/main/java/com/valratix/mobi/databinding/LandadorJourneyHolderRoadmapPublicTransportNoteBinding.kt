package com.valratix.mobi.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout landador_journey_holder_roadmap_public_transport_note: a note's text and its divider, as RoadmapAdapter finds them. */
class LandadorJourneyHolderRoadmapPublicTransportNoteBinding(
    private val rootView: ConstraintLayout,
    val contentView: TextView,
    val dividerView: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
