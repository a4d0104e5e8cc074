/*
 * Holds the timetable screen's views, each found once by id under one inflated layout so callers
 * reach them as typed fields. inflate builds the view tree, attaches it to the parent only when
 * asked, then looks up every child under the root.
 */
package com.garlato.landador.sdk.ui.schedule.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.google.android.gms.maps.MapView
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

/** Views of landador_schedule_fragment_timetable that the timetable screen binds. */
class LandadorScheduleFragmentTimetableBinding(
    val root: LinearLayout,
    val imageButtonTimetableBack: ImageButton,
    val textViewTimetableLine: TextView,
    val textViewTimetableStation: TextView,
    val imageButtonTimetableFavorite: AppCompatImageButton,
    val mapView: MapView,
    val departuresProgress: ProgressBar,
    val departuresContainer: LinearLayout,
    val textViewDeparturesEmpty: TextView,
    val materialButtonTimetableDirection: MaterialButton,
    val textViewDate: TextView,
    val textViewSchedule: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorScheduleFragmentTimetableBinding {
            // Inflating with attachToParent false makes inflate return the layout's own root,
            // which this cast needs to be a LinearLayout; passing true would return the parent
            // instead.
            val root = inflater.inflate(R.layout.landador_schedule_fragment_timetable, parent, false) as LinearLayout
            // The root is attached by hand after inflating; with a null parent the flag does
            // nothing and the caller must add root itself.
            if (attachToParent) parent?.addView(root)
            // Every child is looked up under root by id, so an id missing from the layout gives a
            // null that the non-null constructor parameter rejects.
            return LandadorScheduleFragmentTimetableBinding(
                root,
                root.findViewById(R.id.image_button_timetable_back),
                root.findViewById(R.id.text_view_timetable_line),
                root.findViewById(R.id.text_view_timetable_station),
                root.findViewById(R.id.image_button_timetable_favorite),
                root.findViewById(R.id.map_view_timetable),
                root.findViewById(R.id.progress_bar_timetable_departures),
                root.findViewById(R.id.linear_layout_timetable_departures),
                root.findViewById(R.id.text_view_timetable_departures_empty),
                root.findViewById(R.id.material_button_timetable_direction),
                root.findViewById(R.id.text_view_timetable_date),
                root.findViewById(R.id.text_view_timetable_schedule),
            )
        }
    }
}
