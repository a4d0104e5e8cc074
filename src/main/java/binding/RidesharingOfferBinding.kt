/*
 * Keeps each view of a ridesharing offer's content, so setting an offer needs no further lookups.
 * bind finds each child once by id under the given view and passes them to the constructor in
 * declaration order, with the view itself as root. Nothing here sets any text, image or
 * visibility.
 */
package binding

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.valratix.mobi.R

/** Views of a ridesharing offer's content (landador_journey_view_ridesharing_offer), as RidesharingAdapter binds them. */
class RidesharingOfferBinding(
    val root: View,
    val providerLogo: ImageView,
    val providerName: TextView,
    val price: TextView,
    val driverAvatar: ImageView,
    val driverAlias: TextView,
    val driverGender: TextView,
    val driverInfoDivider: View,
    val driverRating: RatingBar,
    val reviewsCount: TextView,
    val timeIcon: ImageView,
    val departureTime: TextView,
    val departureStop: TextView,
    val routeIcon: ImageView,
    val arrivalTime: TextView,
    val arrivalStop: TextView,
    val availableSeats: TextView,
) {
    companion object {
        /**
         * Lets Java code call RidesharingOfferBinding.bind(view) without going through Companion.
         * The arguments are positional, so their order must match the constructor's. findViewById
         * gives null for an id the layout lacks, and Kotlin's null check on the non-null
         * parameters then throws NullPointerException.
         */
        @JvmStatic
        fun bind(view: View) = RidesharingOfferBinding(view,
            view.findViewById(R.id.image_view_ridesharing_offer_provider_logo),
            view.findViewById(R.id.text_view_ridesharing_offer_provider_name),
            view.findViewById(R.id.text_view_ridesharing_offer_price),
            view.findViewById(R.id.image_view_ridesharing_offer_driver_avatar),
            view.findViewById(R.id.text_view_ridesharing_offer_driver_alias),
            view.findViewById(R.id.text_view_ridesharing_offer_driver_gender),
            view.findViewById(R.id.view_ridesharing_offer_driver_info_divider),
            view.findViewById(R.id.rating_bar_ridesharing_offer_driver_rating),
            view.findViewById(R.id.text_view_ridesharing_offer_reviews_count),
            view.findViewById(R.id.image_view_ridesharing_offer_time_icon),
            view.findViewById(R.id.text_view_ridesharing_offer_departure_time),
            view.findViewById(R.id.text_view_ridesharing_offer_departure_stop),
            view.findViewById(R.id.image_view_ridesharing_offer_route_icon),
            view.findViewById(R.id.text_view_ridesharing_offer_arrival_time),
            view.findViewById(R.id.text_view_ridesharing_offer_arrival_stop),
            view.findViewById(R.id.text_view_ridesharing_offer_available_seats))
    }
}
