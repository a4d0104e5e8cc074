/*
 * Holds the nine views of the ridesharing journey summary. bind looks up each child by id under a
 * given view and passes them to the constructor, keeping that view itself as root.
 */
package journey.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.valratix.mobi.R

/** Views of the ridesharing journey's summary (landador_journey_view_ridesharing_journey). */
class LandadorJourneyViewRidesharingJourneyBinding(
    val root: View,
    val sections: FlexboxLayout,
    val duration: TextView,
    val price: TextView,
    val carbon: TextView,
    val calories: TextView,
    val disruption: ImageView,
    val warning: ImageView,
    val execution: TextView,
) {
    companion object {
        /**
         * The view must already contain all eight ids somewhere below it. findViewById takes each
         * view's type from the constructor parameter, so a missing id fails the constructor's
         * non-null check. A view of another class fails the cast.
         */
        @JvmStatic
        fun bind(view: View) = LandadorJourneyViewRidesharingJourneyBinding(view,
            view.findViewById(R.id.flexbox_layout_ridesharing_journey_sections),
            view.findViewById(R.id.text_view_ridesharing_journey_duration),
            view.findViewById(R.id.text_view_ridesharing_journey_price),
            view.findViewById(R.id.text_view_ridesharing_journey_carbon),
            view.findViewById(R.id.text_view_ridesharing_journey_calories),
            view.findViewById(R.id.image_view_ridesharing_journey_disruption),
            view.findViewById(R.id.image_view_ridesharing_journey_warning),
            view.findViewById(R.id.text_view_ridesharing_journey_execution))
    }
}
