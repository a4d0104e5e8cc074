/*
 * Inflates the journey preferences layout and gathers its header, transport-category list,
 * traveler-type toggles, walking and cycling speed selectors, and reset and apply buttons into one
 * immutable holder. The companion's inflate is the entry point. It inflates the layout without
 * attaching it and adds the root to the parent only if asked. It then looks up each child by id
 * under that root and passes the views to the constructor by position. Callers read views from the
 * properties instead of searching the tree again.
 */
package com.garlato.landador.sdk.ui.journey.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

/** Views of the journey preferences screen (landador_journey_fragment_preferences). */
class LandadorJourneyFragmentPreferencesBinding(
    val root: LinearLayout,
    val linearLayoutPreferencesHeader: LinearLayout,
    val imageButtonPreferencesClose: ImageButton,
    val textViewPreferencesTransportCategoriesTitle: TextView,
    val recyclerViewPreferencesTransportCategories: RecyclerView,
    val textViewPreferencesTravelerTypeTitle: TextView,
    val materialButtonPreferencesTravelerTypeReducedMobility: MaterialButton,
    val imageViewPreferencesTravelerTypeReducedMobilityChecked: ImageView,
    val materialButtonPreferencesTravelerTypeWithLuggage: MaterialButton,
    val imageViewPreferencesTravelerTypeWithLuggageChecked: ImageView,
    val textViewPreferencesWalkingSpeedTitle: TextView,
    val frameLayoutPreferencesWalkingSpeed: FrameLayout,
    val viewPreferencesWalkingSpeedSelector: View,
    val materialButtonPreferencesWalkingSpeedSlow: MaterialButton,
    val materialButtonPreferencesWalkingSpeedAverage: MaterialButton,
    val materialButtonPreferencesWalkingSpeedFast: MaterialButton,
    val textViewPreferencesCyclingSpeedTitle: TextView,
    val frameLayoutPreferencesCyclingSpeed: FrameLayout,
    val viewPreferencesCyclingSpeedSelector: View,
    val materialButtonPreferencesCyclingSpeedSlow: MaterialButton,
    val materialButtonPreferencesCyclingSpeedAverage: MaterialButton,
    val materialButtonPreferencesCyclingSpeedFast: MaterialButton,
    val materialButtonPreferencesReset: MaterialButton,
    val materialButtonPreferencesApply: MaterialButton,
) {
    companion object {
        /**
         * Each call returns a fresh binding whose views all sit under a newly inflated root, so
         * two calls never share views. If attachToParent is true but parent is null, the root is
         * still built and returned unattached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorJourneyFragmentPreferencesBinding {
            // Passing parent lets the inflater read the root's layout_width and layout_height with
            // the parent's LayoutParams type, and false stops it from adding the root. The cast
            // throws ClassCastException if the layout's root element is not a LinearLayout.
            val root = inflater.inflate(R.layout.landador_journey_fragment_preferences, parent, false) as LinearLayout
            // Adding the root here has the same end state as inflating with attach set to true.
            // Inflating that way would return the parent rather than the root.
            if (attachToParent) parent?.addView(root)
            // Arguments are positional and must follow the constructor's order, so swapping two
            // lookups of the same type, such as the slow and fast buttons, compiles and silently
            // binds the wrong views. An id missing from the layout fails the non-null parameter
            // check with NullPointerException.
            return LandadorJourneyFragmentPreferencesBinding(
                root,
                root.findViewById(R.id.linear_layout_preferences_header),
                root.findViewById(R.id.image_button_preferences_close),
                root.findViewById(R.id.text_view_preferences_transport_categories_title),
                root.findViewById(R.id.recycler_view_preferences_transport_categories),
                root.findViewById(R.id.text_view_preferences_traveler_type_title),
                root.findViewById(R.id.material_button_preferences_traveler_type_reduced_mobility),
                root.findViewById(R.id.image_view_preferences_traveler_type_reduced_mobility_checked),
                root.findViewById(R.id.material_button_preferences_traveler_type_with_luggage),
                root.findViewById(R.id.image_view_preferences_traveler_type_with_luggage_checked),
                root.findViewById(R.id.text_view_preferences_walking_speed_title),
                root.findViewById(R.id.frame_layout_preferences_walking_speed),
                root.findViewById(R.id.view_preferences_walking_speed_selector),
                root.findViewById(R.id.material_button_preferences_walking_speed_slow),
                root.findViewById(R.id.material_button_preferences_walking_speed_average),
                root.findViewById(R.id.material_button_preferences_walking_speed_fast),
                root.findViewById(R.id.text_view_preferences_cycling_speed_title),
                root.findViewById(R.id.frame_layout_preferences_cycling_speed),
                root.findViewById(R.id.view_preferences_cycling_speed_selector),
                root.findViewById(R.id.material_button_preferences_cycling_speed_slow),
                root.findViewById(R.id.material_button_preferences_cycling_speed_average),
                root.findViewById(R.id.material_button_preferences_cycling_speed_fast),
                root.findViewById(R.id.material_button_preferences_reset),
                root.findViewById(R.id.material_button_preferences_apply),
            )
        }
    }
}
