package app.common

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Locale checks compare the language alone, so every French locale (fr, fr_FR, fr_CA, fr_BE,
 * fr_CH ...) gets the French patterns. An empty locale list yields null and gets the English
 * pattern.
 */
object DateFormats {
    fun getDatePattern(resources: Resources): String {
        val locales = ConfigurationCompat.getLocales(resources.configuration)
        val locale: Locale? = locales.get(0)

        return if (locale?.language == Locale.FRENCH.language) {
            "dd MMMM yyyy"
        } else {
            "MMMM dd, yyyy"
        }
    }

    fun getShortDatePattern(resources: Resources): String {
        val locales = ConfigurationCompat.getLocales(resources.configuration)
        val locale: Locale? = locales.get(0)

        val year = "yy"
        return if (locale?.language == Locale.FRENCH.language) {
            "dd/MM/$year"
        } else {
            "M/d/$year"
        }
    }

    fun getTimePattern(resources: Resources): String {
        val locales = ConfigurationCompat.getLocales(resources.configuration)
        val locale: Locale? = locales.get(0)

        return if (locale?.language == Locale.FRENCH.language) {
            "HH:mm"
        } else {
            "h:mm"
        }
    }
}

/** The time pattern of the resources' locale, see [DateFormats.getTimePattern]. */
fun Resources.getTimePattern(): String = DateFormats.getTimePattern(this)
