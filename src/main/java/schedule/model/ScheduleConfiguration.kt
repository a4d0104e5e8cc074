/*
 * Holds a loaded schedule setup and answers lookups from it: disruption colors by numeric key,
 * typefaces by family and weight, mode icons and network labels by id. Lookups read only
 * constructor values and fall back when an entry is missing: black for unknown color keys, a
 * system typeface for an absent font family, resource id 0 when no mode or network matches.
 */
package schedule.model

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import aroundme.config.ScheduleDisruptionColors
import com.google.android.gms.internal.measurement.DisplayHelpers
import fonts.FontFamily
import fonts.FontWeight

data class ScheduleConfiguration(val coverage: String, val timezone: String, val env: ScheduleEnvironment, val colors: ScheduleConfigColorsJsonEntity, val disruptionColors: ScheduleDisruptionColors, val fonts: ScheduleFonts, val transportCategories: ArrayList<ScheduleTransportCategory>, val lineResources: List<ScheduleLine>, val modeResources: List<ScheduleMode>, val networkResources: List<ScheduleNetwork>, val features: ScheduleFeatures){

    /**
     * Only keys 101, 102 and 103 pick a disruption color; any other key returns Color.BLACK.
     */
    fun getColorForKey(key: Int) : Int{
        return when(key){
            101 -> disruptionColors.informationColor
            102 -> disruptionColors.nonBlockingColor
            103 -> disruptionColors.blockingColor
            else -> Color.BLACK
        }
    }

    /**
     * Picks the font family first, then the resource for the weight; each inner when has no else,
     * so a new FontWeight constant needs a branch in both blocks.
     */
    fun loadTypeface(ctx: Context, fontFamily: FontFamily, fontWeight: FontWeight) : Typeface {
        // Copying the property into locals lets the null checks below smart-cast alphanumeric and
        // numeric.
        val fonts = fonts
        val alphanumeric = fonts.alphanumeric
        val numeric = fonts.numeric

        return when(fontFamily){
            FontFamily.ALPHANUMERIC -> {
                if(alphanumeric != null) {
                    val fontResId = when (fontWeight) {
                        FontWeight.BOLD -> alphanumeric.bold
                        FontWeight.BOLD_ITALIC -> alphanumeric.boldItalic
                        FontWeight.LIGHT -> alphanumeric.light
                        FontWeight.LIGHT_ITALIC -> alphanumeric.lightItalic
                        FontWeight.REGULAR -> alphanumeric.regular
                        FontWeight.ITALIC -> alphanumeric.italic
                        FontWeight.SEMI_BOLD -> alphanumeric.semiBold
                        FontWeight.SEMI_BOLD_ITALIC -> alphanumeric.semiBoldItalic
                    }
                    DisplayHelpers.textTypeface(ctx, fontResId, fontWeight)
                } else {
                    DisplayHelpers.systemTypeface(ctx, fontWeight)
                }
            }
            FontFamily.NUMERIC -> {
                if(numeric != null) {
                    val fontResId = when (fontWeight) {
                        FontWeight.BOLD -> numeric.bold
                        FontWeight.BOLD_ITALIC -> numeric.boldItalic
                        FontWeight.LIGHT -> numeric.light
                        FontWeight.LIGHT_ITALIC -> numeric.lightItalic
                        FontWeight.REGULAR -> numeric.regular
                        FontWeight.ITALIC -> numeric.italic
                        FontWeight.SEMI_BOLD -> numeric.semiBold
                        FontWeight.SEMI_BOLD_ITALIC -> numeric.semiBoldItalic
                    }
                    DisplayHelpers.numericTypeface(ctx, fontResId, fontWeight)
                } else {
                    DisplayHelpers.systemNumericTypeface(ctx, fontWeight)
                }
            }
        }
    }

    /**
     * True whenever a next-departures block exists, whatever it contains.
     */
    fun hasNextDepartures() : Boolean {
        return features.nextDepartures != null
    }

    fun getModeIcon(ctx: Context, commercialModeId: String) : Drawable? {
        // Uses the first mode with an equal commercialModeId; with no match, 0 is passed as the
        // resource id.
        return DisplayHelpers.drawable(ctx, modeResources.firstOrNull {
            it.commercialModeId == commercialModeId
        }?.iconRes ?: 0)
    }

    fun getNetworkLabel(ctx: Context, id: String?) : String {
        // With no matching network the resource id becomes 0, and any exception from getString
        // yields an empty string.
        return try{ctx.getString(networkResources.firstOrNull { it.id == id }?.nameRes ?: 0)} catch (e: Exception) {""}
    }
}
