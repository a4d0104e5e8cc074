/*
 * Groups ridesharing offers with untyped sections, start and end times, optional price and calorie
 * text, and carbon.
 */
package app.journey.model

import org.joda.time.DateTime
import java.util.ArrayList

data class RidesharingModel(
    val ridesharingOffers: ArrayList<RidesharingOfferModel>,
    val sections: ArrayList<Any>,
    val startTime: DateTime,
    val endTime: DateTime,
    val price: PriceModel?,
    val calorie: String?,
    val carbon: Float
)
