/*
 * Binds the disruptions screen's views. inflate builds the tree and hands it to bind, which casts
 * the root and looks up each child by id, so bind alone can also wrap a view that was inflated
 * elsewhere.
 */
package com.garlato.landador.sdk.ui.traffic.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.valratix.mobi.R

/** Views of the disruptions screen (landador_traffic_fragment_all_disruptions), as its fragment binds them. */
class LandadorTrafficFragmentAllDisruptionsBinding(
    val root: LinearLayout,
    val backButton: ImageButton,
    val allDisruptionsToggle: MaterialButton,
    val filtersButton: MaterialButton,
    val myAlertsButton: MaterialButton,
    val infoBanner: TextView,
    val tabLayout: TabLayout,
    val contentContainer: FrameLayout,
    val viewPager: ViewPager2,
) {
    /** The root, which the screen's transitions run over. */
    val rootView: LinearLayout get() = root
    /**
     * Another name for root, like rootView; both return the same LinearLayout.
     */
    val container: LinearLayout get() = root

    companion object {
        /**
         * The tree is inflated unattached and bound first; only then, when asked and a parent is
         * given, is root added to that parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.landador_traffic_fragment_all_disruptions, parent, false)).also { if (attachToParent) parent?.addView(it.root) }

        /**
         * The view passed in must be the layout's LinearLayout root, since any other view fails
         * this cast.
         */
        fun bind(view: View) = LandadorTrafficFragmentAllDisruptionsBinding(
            view as LinearLayout,
            view.findViewById(R.id.image_button_all_disruptions_back),
            view.findViewById(R.id.material_button_all_disruptions_my_traffic),
            view.findViewById(R.id.material_button_all_disruptions_filters),
            view.findViewById(R.id.material_button_all_disruptions_my_alerts),
            view.findViewById(R.id.text_view_all_disruptions_info_banner),
            view.findViewById(R.id.tab_layout_all_disruptions),
            view.findViewById(R.id.frame_layout_all_disruptions_content),
            view.findViewById(R.id.view_pager_all_disruptions),
        )
    }
}
