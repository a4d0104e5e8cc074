/*
 * Resolves a stop row's icon and label once from the inflated LinearLayout. The private
 * constructor makes inflate the only way to build it.
 */
package com.valratix.mobi.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valratix.mobi.R

/** Binding of layout landador_journey_holder_roadmap_public_transport_stop: the views that SimpleTextAdapter binds. */
class LandadorJourneyHolderRoadmapPublicTransportStopBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Returns the same root that the two lookups searched.
     */
    override fun getRoot(): LinearLayout = rootView

    val icon: ImageView = rootView.findViewById(R.id.image_view_holder_roadmap_public_transport_stop)
    val label: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_stop)

    companion object {
        // Inflates without attaching, so parent only supplies layout params. The root is then
        // added to parent when attachToParent is true and parent is not null.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorJourneyHolderRoadmapPublicTransportStopBinding =
            LandadorJourneyHolderRoadmapPublicTransportStopBinding(inflater.inflate(R.layout.landador_journey_holder_roadmap_public_transport_stop, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it.root) }
    }
}
