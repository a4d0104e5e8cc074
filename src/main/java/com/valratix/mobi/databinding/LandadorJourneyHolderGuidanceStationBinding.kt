/*
 * Binds one station row. The companion's inflate creates the row, and the private constructor
 * finds its icon and label once, while the property initializers run. Because the constructor is
 * private, inflate is the only way to build one.
 */
package com.valratix.mobi.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valratix.mobi.R

/** Binding of layout landador_journey_holder_guidance_station: a stop of a public transport page. */
class LandadorJourneyHolderGuidanceStationBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val icon: ImageView = rootView.findViewById(R.id.image_view_holder_guidance_station_icon)
    val label: TextView = rootView.findViewById(R.id.text_view_holder_guidance_station_label)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Inflates the row without adding it to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LandadorJourneyHolderGuidanceStationBinding =
            LandadorJourneyHolderGuidanceStationBinding(inflater.inflate(R.layout.landador_journey_holder_guidance_station, parent, false) as LinearLayout)
    }
}
