/*
 * Builds the around-me screens' configuration in two steps. load decodes the configuration asset
 * text, and toConfiguration then converts each part of that entity through private helpers.
 * Colours, fonts, tabs and features each have their own helper. Every optional part gets a default
 * or stays null, so the result can be built even from a sparse file.
 */
package aroundme.config

import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.model.LatLng

/**
 * Turns the around-me part of the app's configuration file into the configuration the around-me
 * screens read. Resources are named in the file and looked up in the app; a missing name gives 0.
 * Only the transport categories whose modules include "aroundme" are kept.
 */
object AroundMeConfigMapper {

    /** Reads the app's configuration asset; a file that does not decode fails here, not on a screen. */
    fun load(context: Context): AroundMeConfiguration {
        // The decode runs with configJson; a text that does not match AroundMeConfig's shape
        // throws from here.
        val raw = readConfigAsset(context)
        return toConfiguration(configJson.decodeFromString(AroundMeConfig.serializer(), raw), context)
    }

    fun toConfiguration(entity: AroundMeConfig, context: Context): AroundMeConfiguration {
        // When featuresConfiguration or its specificFeatures is missing, an all-default entity is
        // used, so toFeatures always gets a value.
        val features = entity.featuresConfiguration?.specificFeatures ?: AroundMeConfigSpecificFeatures()
        // Enum valueOf throws IllegalArgumentException when env names no AroundMeEnvironment
        // constant.
        return AroundMeConfiguration(
            coverage = entity.coverage,
            timezone = entity.timezone,
            env = AroundMeEnvironment.valueOf(entity.env),
            colors = toColors(entity.colors.specificColors),
            disruptionColors = toDisruptionColors(entity.colors.disruptionColors, context),
            fonts = AroundMeFontConfig(
                toFontFamily(entity.fonts?.specificFonts?.alphanumeric, context),
                toFontFamily(entity.fonts?.specificFonts?.numeric, context)
            ),
            transportCategories = entity.transportCategories.filter { MODULE in it.modules }.mapTo(ArrayList()) {
                // Kept categories stay in file order. Each category's modes fall back to an empty
                // list when absent.
                AroundMeTransportCategory(
                    res(context, it.iconRes, "drawable"),
                    res(context, it.nameRes, "string"),
                    it.isSelected,
                    it.modes.orEmpty().map { mode -> AroundMePhysicalMode(mode) }
                )
            },
            poiCategories = entity.poiCategories.orEmpty().map { category ->
                AroundMePoiCategory(
                    res(context, category.nameRes, "string"),
                    category.nameRes,
                    category.subcategories.map {
                        // Each subcategory keeps its raw name and icon strings next to their
                        // resolved ids. FilterGroup.valueOf converts the group by constant name
                        // and throws when FilterGroup has no such name.
                        AroundMePoiSubcategory(
                            it.nameRes, res(context, it.nameRes, "string"), it.iconRes,
                            res(context, it.iconRes, "drawable"), it.selected,
                            FilterGroup.valueOf(it.group.name), it.types, it.booking
                        )
                    }
                )
            },
            linesResources = entity.linesResources.orEmpty().map {
                AroundMeLine(it.code, res(context, it.iconRes, "drawable"), it.commercial.id, it.commercial.name)
            },
            modesResources = entity.modesResources.orEmpty().map {
                // The physical mode's nameRes is looked up as a drawable. When commercial is
                // absent, the id and name are blank.
                AroundMeMode(res(context, it.physical.nameRes, "drawable"), it.commercial?.id ?: "", it.commercial?.name ?: "")
            },
            iconsResources = entity.iconsResources?.specificIcons.let {
                // Plain let, not ?.let, runs even when specificIcons is null, so an AroundMeIcons
                // is always built, with null names passed to res.
                AroundMeIcons(res(context, it?.accountButtonRes, "drawable"), res(context, it?.trafficButtonRes, "drawable"))
            },
            titlesResources = AroundMeTitles(text(context, entity.titlesResources?.specificTitles?.filtersRes)),
            providersResources = entity.providersResources.orEmpty().map {
                AroundMeProvider(it.providerId, res(context, it.iconRes, "drawable"), it.typeId)
            },
            features = toFeatures(features, context)
        )
    }

    private fun toColors(colors: AroundMeSpecificColors?): AroundMeColors {
        // Tertiary falls back to the already resolved secondary, and both map shades fall back to
        // primary. With no colours configured, tertiary is white and the map shades equal the
        // default primary.
        val primary = color(colors?.primary, Color.parseColor("#0B3D91"))
        val secondary = color(colors?.secondary, Color.WHITE)
        val tertiary = color(colors?.tertiary, secondary)
        return AroundMeColors(
            AroundMeColors.Shade(primary), AroundMeColors.Shade(secondary), AroundMeColors.Shade(tertiary),
            AroundMeColors.Shade(color(colors?.map?.poi, primary)),
            AroundMeColors.Shade(color(colors?.map?.transport, primary))
        )
    }

    /**
     * Each disruption colour missing from the file reaches ScheduleDisruptionColors.from as null.
     */
    private fun toDisruptionColors(colors: AroundMeConfigDisruptionColorsJsonEntity?, context: Context) =
        ScheduleDisruptionColors.from(context, colors?.blocking, colors?.information, colors?.nonBlocking)

    /**
     * An absent family gives null, not a family of unresolved fonts.
     */
    private fun toFontFamily(family: AroundMeConfigSpecificFontFamilyJsonEntity?, context: Context): AroundMeFontFamily? =
        family?.let {
            // A missing style passes a null name to the "font" lookup.
            fun font(style: AroundMeConfigSpecificFontStyleJsonEntity?) = res(context, style?.fontRes, "font")
            // The arguments follow AroundMeFontFamily's parameter order from light to boldItalic;
            // swapping any two swaps the weights.
            AroundMeFontFamily(
                font(it.light), font(it.lightItalic), font(it.regular), font(it.italic),
                font(it.semiBold), font(it.semiBoldItalic), font(it.bold), font(it.boldItalic)
            )
        }

    /**
     * An absent tab gives null. A present tab keeps its display flag as the enabled value.
     */
    private fun toTab(tab: AroundMeConfigSpecificFeaturesBookmarkTabJsonEntity?, context: Context) = tab?.let {
        AlertSubscription(it.display, res(context, it.titleRes, "string"), res(context, it.emptyStateRes, "string"))
    }

    /**
     * Missing flags become false, and missing optional groups stay null. A missing zoom level
     * gives DefaultZoomLevel.BUS, and a missing maxHistory gives 10.
     */
    private fun toFeatures(it: AroundMeConfigSpecificFeatures, context: Context) = AroundMeFeatures(
        accountMode = it.accountMode ?: false,
        bookmarkMode = it.bookmarkMode?.let { bookmark ->
            AroundMeBookmark(bookmark.enabled, bookmark.tabs?.let { tabs ->
                AroundMeBookmarkTabs(toTab(tabs.bss, context), toTab(tabs.journeys, context), toTab(tabs.stations, context))
            })
        },
        defaultLocation = (it.defaultLocation ?: AroundMeConfigLatLonJsonEntity()).let { LatLng(it.lat, it.lon) },
        defaultZoomLevel = it.defaultZoomLevel ?: DefaultZoomLevel.BUS,
        goFromGoTo = it.goFromGoTo ?: false,
        journeyMode = it.journeyMode ?: false,
        maxHistory = it.maxHistory ?: DEFAULT_MAX_HISTORY,
        nextDepartures = it.nextDepartures?.let { AroundMeNextDepartures(it.frequency) },
        parkAvailability = it.parkAvailability?.let { park ->
            AroundMeParkAvailability(park.frequency, park.display?.let { ParkAvailabilityDisplay(it.prm ?: false) })
        },
        scheduleMode = it.scheduleMode ?: false,
        stopPointSearch = it.stopPointSearchMode ?: false,
        trafficMode = it.trafficMode ?: false,
        vehiclePositions = it.vehiclePositions?.let { RefreshConfig(it.frequency) }
    )

    /**
     * Matched exactly against each category's modules. For example, a category with modules
     * ["schedule"] is dropped.
     */
    private const val MODULE = "aroundme"
    private const val DEFAULT_MAX_HISTORY = 10
}
