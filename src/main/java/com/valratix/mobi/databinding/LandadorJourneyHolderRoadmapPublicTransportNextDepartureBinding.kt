/*
 * Resolves the views of one next-departure row. inflate creates the LinearLayout root, and the
 * constructor finds the radio button, icon, direction, time and two delay texts by id, once each.
 * The private constructor leaves inflate as the only way to build it.
 */
package com.valratix.mobi.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.radiobutton.MaterialRadioButton
import com.valratix.mobi.R

/** Binding of layout landador_journey_holder_roadmap_public_transport_next_departure: the views that NextDepartureAdapter binds. */
class LandadorJourneyHolderRoadmapPublicTransportNextDepartureBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * Typed as MaterialRadioButton, so callers can read or set its checked state without a cast.
     */
    val materialRadioButtonHolderRoadmapPublicTransportNextDeparture: MaterialRadioButton = rootView.findViewById(R.id.material_radio_button_holder_roadmap_public_transport_next_departure)
    val imageViewHolderRoadmapPublicTransportNextDepartureIcon: ImageView = rootView.findViewById(R.id.image_view_holder_roadmap_public_transport_next_departure_icon)
    val textViewHolderRoadmapPublicTransportNextDepartureDirection: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_next_departure_direction)
    val textViewHolderRoadmapPublicTransportNextDepartureTime: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_next_departure_time)
    val textViewHolderRoadmapPublicTransportNextDepartureTimeDelay: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_next_departure_time_delay)
    val textViewHolderRoadmapPublicTransportNextDepartureDelay: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_next_departure_delay)

    companion object {
        // JvmStatic lets Java call inflate on the class itself. Inflation never attaches the view.
        // The root is added to parent only after the binding is built, and only when
        // attachToParent is true and parent is not null.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorJourneyHolderRoadmapPublicTransportNextDepartureBinding =
            LandadorJourneyHolderRoadmapPublicTransportNextDepartureBinding(inflater.inflate(R.layout.landador_journey_holder_roadmap_public_transport_next_departure, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
