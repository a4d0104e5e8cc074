/*
 * Resolves the views of one disruption row from its inflated LinearLayout. inflate builds the
 * root, the constructor finds each view by id once, and callers then read the fields. The private
 * constructor makes inflate the only way in.
 */
package com.valratix.mobi.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valratix.mobi.R

/** Binding of layout landador_journey_holder_roadmap_public_transport_disruption: the views that RoadmapDisruptionAdapter binds. */
class LandadorJourneyHolderRoadmapPublicTransportDisruptionBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    val imageViewHolderRoadmapPublicTransportDisruptionIcon: ImageView = rootView.findViewById(R.id.image_view_holder_roadmap_public_transport_disruption_icon)
    val textViewHolderRoadmapPublicTransportDisruptionTitle: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_disruption_title)
    val imageViewHolderRoadmapPublicTransportDisruptionDate: ImageView = rootView.findViewById(R.id.image_view_holder_roadmap_public_transport_disruption_date)
    val textViewHolderRoadmapPublicTransportDisruptionDate: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_disruption_date)
    val textViewHolderRoadmapPublicTransportDisruption: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_disruption)
    /**
     * A plain View, so the divider can be any view type in the layout.
     */
    val viewHolderRoadmapPublicTransportDisruptionDivider: View = rootView.findViewById(R.id.view_holder_roadmap_public_transport_disruption_divider)

    companion object {
        // Inflates without attaching, so parent only lends layout params. The binding is built
        // first, and its root is then added to parent when attachToParent is true and parent is
        // not null. The cast fails with ClassCastException if the layout's root is not a
        // LinearLayout.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorJourneyHolderRoadmapPublicTransportDisruptionBinding =
            LandadorJourneyHolderRoadmapPublicTransportDisruptionBinding(inflater.inflate(R.layout.landador_journey_holder_roadmap_public_transport_disruption, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
