/*
 * Holds the network filters screen's title, close button, divider, list and apply button, found by
 * id under the inflated root.
 */
package com.garlato.landador.sdk.ui.traffic.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

/** Views of the network filters screen (landador_traffic_fragment_filters), as its fragment binds them. */
class LandadorTrafficFragmentFiltersBinding(
    val root: LinearLayout,
    val textViewFiltersTitle: TextView,
    val imageButtonFiltersClose: ImageButton,
    val viewFiltersHeaderDivider: View,
    val recyclerViewFilters: RecyclerView,
    val materialButtonFiltersApply: MaterialButton,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorTrafficFragmentFiltersBinding {
            // Inflated unattached, so the returned view is the layout's own root rather than the
            // parent.
            val view = inflater.inflate(R.layout.landador_traffic_fragment_filters, parent, false)
            // Attached only when asked and a parent exists; a null parent leaves the view
            // detached.
            if (attachToParent) parent?.addView(view)
            return LandadorTrafficFragmentFiltersBinding(
                view as LinearLayout,
                view.findViewById(R.id.text_view_filters_title),
                view.findViewById(R.id.image_button_filters_close),
                view.findViewById(R.id.view_filters_header_divider),
                view.findViewById(R.id.recycler_view_filters),
                view.findViewById(R.id.material_button_filters_apply),
            )
        }
    }
}
