package formatting

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.callback.formatDateTime
import app.common.DateFormats
import com.valratix.mobi.R
import org.joda.time.DateTime
import java.util.Locale

/** The texts of a ridesharing offer card: price, seats, the driver's gender and the card's spoken description. */
object RidesharingFormatter {

    /** A price in centimes shows in euros with the sign on the reading side; any other currency shows the bare amount. */
    fun formatPrice(context: Context, value: Float, currency: String): String {
        if (currency != "centime") return String.format("%.2f", value)
        val amount = String.format("%.2f", value / 100)
        val rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ||
            context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        return if (rtl) "$amount\u20ac" else "\u20ac$amount"
    }

    fun formatSeats(context: Context, seats: Int): String =
        context.resources.getQuantityString(R.plurals.ridesharing_available_seats, seats, seats)

    /** The API's gender (FEMALE or MALE) as a word; anything else shows as it comes. */
    fun formatGender(context: Context, gender: String): String = when (gender) {
        "FEMALE" -> context.getString(R.string.ridesharing_gender_female)
        "MALE" -> context.getString(R.string.ridesharing_gender_male)
        else -> gender
    }

    fun contentDescription(context: Context, departure: DateTime, departureStop: String, arrival: DateTime, arrivalStop: String,
                           driverAlias: String, availableSeats: Int, price: Float, currency: String, grade: Float,
                           providerCode: String, showPrice: Boolean): String {
        val pattern = DateFormats.getTimePattern(context.resources)
        val description = context.getString(R.string.ridesharing_offer_description, providerCode, departureStop,
            departure.formatDateTime(pattern), arrivalStop, arrival.formatDateTime(pattern), driverAlias,
            formatSeats(context, availableSeats), if (showPrice && price >= 0) formatPrice(context, price, currency) else "")
        return if (grade > 0f) description + ", " + context.getString(R.string.ridesharing_offer_rating, grade) else description
    }
}
