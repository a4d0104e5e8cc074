/*
 * Builds the schedule module's configuration models from the parsed JSON entities of its asset.
 * Resource names from the asset become resource ids through the resId helper, so a missing or
 * blank name yields 0 rather than an error. Colours are parsed with Color.parseColor, and features
 * are read with defaults that tolerate nulls. Each mapper stands on its own, so callers may invoke
 * them in any order.
 */
package mapping

import android.content.Context
import android.graphics.Color
import aroundme.config.ScheduleDisruptionColors
import schedule.model.ScheduleBookmark
import schedule.model.ScheduleBookmarkDisplay
import schedule.model.ScheduleConfigColorsJsonEntity
import schedule.model.ScheduleConfigFeaturesJsonEntity
import schedule.model.ScheduleConfigFontsJsonEntity
import schedule.model.ScheduleConfigLineModeJsonEntity
import schedule.model.ScheduleConfigNetworkJsonEntity
import schedule.model.ScheduleConfigSpecificFontFamilyJsonEntity
import schedule.model.ScheduleFeatures
import schedule.model.ScheduleFontFamily
import schedule.model.ScheduleFonts
import schedule.model.ScheduleLine
import schedule.model.ScheduleLineName
import schedule.model.ScheduleMode
import schedule.model.ScheduleNetwork
import schedule.model.ScheduleNextDepartures
import schedule.model.ScheduleTransportCategory
import schedule.model.ScheduleVehiclePositions
import schedule.model.TransportCategoryConfig

/** Turns the schedule section of the configuration asset into the models of ScheduleConfiguration. */
object ScheduleConfigMapper {

    /** Resource id of [name] of [type] in the app, 0 when there is none. */
    private fun Context.resId(name: String?, type: String): Int =
        if (name.isNullOrBlank()) 0 else resources.getIdentifier(name, type, packageName)

    /**
     * When the asset has no disruption colours, return@apply leaves the block early and the
     * default ScheduleDisruptionColors comes back unchanged.
     */
    fun toDisruptionColors(colors: ScheduleConfigColorsJsonEntity, app: Context) = ScheduleDisruptionColors().apply {
        val disruptions = colors.disruptionColors ?: return@apply
        blockingColorStr = disruptions.blocking
        informationColorStr = disruptions.information
        nonBlockingColorStr = disruptions.nonBlocking
        // Each colour is parsed from the string just stored, so the string and int forms of a
        // colour always match.
        blockingColor = parse(blockingColorStr)
        informationColor = parse(informationColorStr)
        nonBlockingColor = parse(nonBlockingColorStr)
        // The resource fields are set to -1 whenever colours come from the asset.
        blockingColorRes = -1
        informationColorRes = -1
        nonBlockingColorRes = -1
    }

    /**
     * A blank string gives black. Any other text goes to Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot read, such as "blue-ish".
     */
    private fun parse(color: String) = if (color.isBlank()) Color.BLACK else Color.parseColor(color)

    /**
     * With no fonts section, or no specific fonts, both families come out null.
     */
    fun toFonts(fonts: ScheduleConfigFontsJsonEntity?, app: Context) =
        ScheduleFonts(toFontFamily(fonts?.specificFonts?.alphanumeric, app), toFontFamily(fonts?.specificFonts?.numeric, app))

    private fun toFontFamily(family: ScheduleConfigSpecificFontFamilyJsonEntity?, app: Context): ScheduleFontFamily? =
        family?.run {
            // The eight weights are looked up separately, so a family may mix fonts that were
            // found with 0 for the weights the asset leaves out.
            ScheduleFontFamily(
                app.resId(light?.fontRes, "font"), app.resId(lightItalic?.fontRes, "font"),
                app.resId(regular?.fontRes, "font"), app.resId(italic?.fontRes, "font"),
                app.resId(semiBold?.fontRes, "font"), app.resId(semiBoldItalic?.fontRes, "font"),
                app.resId(bold?.fontRes, "font"), app.resId(boldItalic?.fontRes, "font")
            )
        }

    /** The transport categories of the schedule module, in the asset's order. */
    fun toTransportCategories(categories: List<TransportCategoryConfig>, app: Context) = ArrayList(
        categories.filter { "schedule" in it.modules }.map {
            // Only categories that list the "schedule" module are kept. With modules ["schedule",
            // "journey"] a category stays, and with ["journey"] it is dropped; null modes or
            // networks become empty lists.
            ScheduleTransportCategory(app.resId(it.iconRes, "drawable"), app.resId(it.nameRes, "string"), it.modes.orEmpty(), it.networks.orEmpty())
        }
    )

    /**
     * A null list maps to an empty one, and an icon the app lacks gives 0.
     */
    fun toLineResources(lines: List<ScheduleConfigLineModeJsonEntity>?, app: Context) = lines.orEmpty().map {
        ScheduleLine(it.code, app.resId(it.iconRes, "drawable"), it.commercial.id, it.commercial.name)
    }

    fun toModeResources(modes: List<ScheduleConfigLineModeJsonEntity>?, app: Context) = modes.orEmpty().map {
        ScheduleMode(app.resId(it.iconRes, "drawable"), it.commercial.id, it.commercial.name)
    }

    fun toNetworkResources(networks: List<ScheduleConfigNetworkJsonEntity>?, app: Context) = networks.orEmpty().map {
        ScheduleNetwork(it.id, app.resId(it.iconRes, "drawable"), app.resId(it.nameRes, "string"))
    }

    /** Absent features are off; the history keeps 10 entries unless the asset says otherwise. */
    fun toFeatures(features: ScheduleConfigFeaturesJsonEntity?): ScheduleFeatures {
        val specific = features?.specificFeatures
        // Comparing with == true turns a missing flag into false, and an optional block such as
        // nextDepartures stays null when it is absent.
        return ScheduleFeatures(
            bookmarkMode = specific?.bookmarkMode?.let { ScheduleBookmark(it.enabled, it.display?.let { d -> ScheduleBookmarkDisplay(d.home == true) }) },
            goFromGoTo = specific?.goFromGoTo == true,
            lineName = specific?.lineName?.let { ScheduleLineName(it.allowedCommericalModes.orEmpty().map { mode -> mode.id }) },
            maxHistory = specific?.maxHistory ?: 10,
            networksFilter = specific?.networksFilter == true,
            nextDepartures = specific?.nextDepartures?.let { ScheduleNextDepartures(it.frequency) },
            showStationMap = specific?.stationMap == true,
            showTransportNetworks = specific?.transportNetworks == true,
            trafficMode = specific?.trafficMode == true,
            vehiclePositions = specific?.vehiclePositions?.let { ScheduleVehiclePositions(it.frequency) }
        )
    }
}
