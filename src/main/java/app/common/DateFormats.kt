package app.common

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Locale checks compare the whole locale, so only fr, fr_FR and fr_CA get the French patterns,
 * while fr_BE or fr_CH fall through to the English ones. An empty locale list yields null and also
 * gets the English pattern.
 */
object DateFormats {
    fun getDatePattern(resources: Resources): String {
        val locales = ConfigurationCompat.getLocales(resources.configuration)
        val locale: Locale? = locales.get(0)

        return if (locale == Locale.CANADA_FRENCH || locale == Locale.FRANCE || locale == Locale.FRENCH) {
            "dd MMMM yyyy"
        } else {
            "MMMM dd, yyyy"
        }
    }

    fun getShortDatePattern(resources: Resources): String {
        val locales = ConfigurationCompat.getLocales(resources.configuration)
        val locale: Locale? = locales.get(0)

        val year = "yy"
        return if (locale == Locale.CANADA_FRENCH || locale == Locale.FRANCE || locale == Locale.FRENCH) {
            "dd/MM/$year"
        } else {
            "M/d/$year"
        }
    }

    fun getTimePattern(resources: Resources): String {
        val locales = ConfigurationCompat.getLocales(resources.configuration)
        val locale: Locale? = locales.get(0)

        return if (locale == Locale.CANADA_FRENCH || locale == Locale.FRANCE || locale == Locale.FRENCH) {
            "HH:mm"
        } else {
            "h:mm"
        }
    }
}

/** The time pattern of the resources' locale, see [DateFormats.getTimePattern]. */
fun Resources.getTimePattern(): String = DateFormats.getTimePattern(this)
