/*
 * Holds traffic display settings and turns them into Android resources on request: icons, names,
 * status colors and typefaces. Each lookup method takes a Context and goes through DisplayHelpers.
 * It picks an entry by list index or by id and falls back when nothing matches or a resource is
 * missing. All fields are read-only properties set at construction, so the lookups can be called
 * in any order. equals, hashCode and toString cover every constructor field.
 */
package traffic.config

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.google.android.gms.internal.measurement.DisplayHelpers
import fonts.FontFamily
import fonts.FontWeight
import app.journey.config.Environment

class TrafficConfiguration(
    val coverage: String,
    val timezone: String,
    val env: Environment,
    val colors: SpecificColorsJsonEntity,
    val disruptionColors: TrafficDisruptionColors,
    val fonts: TrafficFonts,
    val lineResources: List<*>,
    val modeResources: List<TrafficMode>,
    val transportCategories: ArrayList<TrafficTransportCategory>,
    val networkResources: List<TrafficNetwork>,
    val features: TrafficFeatures,
) {
    /**
     * index must lie within transportCategories, or the list access throws. The fallback is
     * resolved even when the category icon is found, and it is returned only when
     * DisplayHelpers.drawable gives null.
     */
    fun getTransportCategoryIcon(context: Context, index: Int): Drawable? {
        val icon = transportCategories[index].iconRes
        val drawable = DisplayHelpers.drawable(context, icon)
        val fallback = DisplayHelpers.drawableNamed(context, "")
        return drawable ?: fallback
    }

    fun getTransportCategoryName(context: Context, index: Int): String {
        val nameRes = transportCategories[index].nameRes
        // Any exception from getString, such as a missing resource id, becomes an empty name,
        // which then selects the fallback.
        val name = try {
            context.getString(nameRes)
        } catch (e: Exception) {
            ""
        }
        val fallback = DisplayHelpers.stringNamed(context, "")
        return if (name.isEmpty()) fallback else name
    }

    fun getCommercialModeIcon(context: Context, commercialModeId: String): Drawable? {
        // let, not ?.let: an unknown commercialModeId, or a match with a null iconRes, passes 0 to
        // DisplayHelpers.drawable.
        return modeResources.firstOrNull { it.commercialModeId == commercialModeId }?.iconRes.let {
            DisplayHelpers.drawable(context, it ?: 0)
        }
    }

    fun getNetworkIcon(context: Context, networkId: String): Drawable? {
        // An unknown networkId, or a match with a null iconRes, passes resource id 0 to
        // DisplayHelpers.drawable.
        val iconRes = networkResources.firstOrNull { it.id == networkId }?.iconRes ?: 0
        return DisplayHelpers.drawable(context, iconRes)
    }

    fun getNetworkName(context: Context, networkId: String, original: String?): String {
        // Tries the configured string resource first, then the caller's original text, then an
        // empty string. For example, an unknown networkId gives id 0; if getString throws for it,
        // the name is empty, so original "Line A" is returned, or "" when original is null.
        val nameId = networkResources.firstOrNull { it.id == networkId }?.nameRes ?: 0
        val name = try {
            context.getString(nameId)
        } catch (e: Exception) {
            ""
        }
        return name.takeIf { it.isNotEmpty() } ?: original.orEmpty()
    }

    // Severity codes: 101 information, 102 non-blocking, 103 blocking.
    fun getStatusColor(context: Context, severity: Int): Int {
        // Each known code picks the dark color of its set in night mode and the light one
        // otherwise, then returns its color, so 103 at night yields blockingDark.color. Any other
        // code, including 0 or a negative, yields Color.BLACK.
        return when (severity) {
            101 -> {
                DisplayHelpers.isNightMode(context).let { isNight ->
                    disruptionColors.run { if (isNight) informationDark else informationLight }
                }.color
            }

            102 -> {
                DisplayHelpers.isNightMode(context).let { isNight ->
                    disruptionColors.run { if (isNight) nonBlockingDark else nonBlockingLight }
                }.color
            }

            103 -> {
                DisplayHelpers.isNightMode(context).let { isNight ->
                    disruptionColors.run { if (isNight) blockingDark else blockingLight }
                }.color
            }

            else -> Color.BLACK
        }
    }

    fun getTypeface(context: Context, family: FontFamily, style: FontWeight): Typeface? {
        // Takes the first two components of fonts; either may be null when that family has no
        // configured font set.
        val (alphanumeric, numeric) = fonts

        // Without a configured font for the family, the default typeface of that family is used.
        return when (family) {
            FontFamily.ALPHANUMERIC -> when (alphanumeric) {
                null -> DisplayHelpers.systemTypeface(context, style)
                else -> {
                    // This when has no else, so each FontWeight value needs its own branch mapping
                    // to the matching field of the configured font set.
                    val typefaceFamily = when (style) {
                        FontWeight.BOLD -> alphanumeric.bold
                        FontWeight.BOLD_ITALIC -> alphanumeric.boldItalic
                        FontWeight.LIGHT -> alphanumeric.light
                        FontWeight.LIGHT_ITALIC -> alphanumeric.lightItalic
                        FontWeight.REGULAR -> alphanumeric.regular
                        FontWeight.ITALIC -> alphanumeric.italic
                        FontWeight.SEMI_BOLD -> alphanumeric.semiBold
                        FontWeight.SEMI_BOLD_ITALIC -> alphanumeric.semiBoldItalic
                    }
                    DisplayHelpers.textTypeface(context, typefaceFamily, style)
                }
            }

            // NUMERIC mirrors the ALPHANUMERIC branch but uses the numeric font set and the
            // numeric DisplayHelpers calls.
            FontFamily.NUMERIC -> when (numeric) {
                null -> DisplayHelpers.systemNumericTypeface(context, style)
                else -> {
                    val typefaceFamily = when (style) {
                        FontWeight.BOLD -> numeric.bold
                        FontWeight.BOLD_ITALIC -> numeric.boldItalic
                        FontWeight.LIGHT -> numeric.light
                        FontWeight.LIGHT_ITALIC -> numeric.lightItalic
                        FontWeight.REGULAR -> numeric.regular
                        FontWeight.ITALIC -> numeric.italic
                        FontWeight.SEMI_BOLD -> numeric.semiBold
                        FontWeight.SEMI_BOLD_ITALIC -> numeric.semiBoldItalic
                    }
                    DisplayHelpers.numericTypeface(context, typefaceFamily, style)
                }
            }
        }
    }

    /**
     * Compares all eleven constructor fields; env alone is compared by reference, the rest with
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrafficConfiguration) return false

        if (coverage != other.coverage) return false
        if (timezone != other.timezone) return false
        if (env !== other.env) return false
        if (colors != other.colors) return false
        if (disruptionColors != other.disruptionColors) return false
        if (fonts != other.fonts) return false
        if (lineResources != other.lineResources) return false
        if (modeResources != other.modeResources) return false
        if (transportCategories != other.transportCategories) return false
        if (networkResources != other.networkResources) return false
        if (features != other.features) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same eleven fields in declaration order, multiplying by 31 at each step so
        // field order affects the hash; objects that are equal get equal hashes.
        var result = coverage.hashCode()
        result = 31 * result + timezone.hashCode()
        result = 31 * result + env.hashCode()
        result = 31 * result + colors.hashCode()
        result = 31 * result + disruptionColors.hashCode()
        result = 31 * result + fonts.hashCode()
        result = 31 * result + lineResources.hashCode()
        result = 31 * result + modeResources.hashCode()
        result = 31 * result + transportCategories.hashCode()
        result = 31 * result + networkResources.hashCode()
        result = 31 * result + features.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrafficConfiguration(" +
                "coverage=$coverage, " +
                "timezone=$timezone, " +
                "env=$env, " +
                "colors=$colors, " +
                "disruptionColors=$disruptionColors, " +
                "fonts=$fonts, " +
                "lineResources=$lineResources, " +
                "modeResources=$modeResources, " +
                "transportCategories=$transportCategories, " +
                "networkResources=$networkResources, " +
                "features=$features" +
                ")"
    }
}
