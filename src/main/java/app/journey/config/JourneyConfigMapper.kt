/*
 * Builds the journey screens' configuration from the decoded journey JSON entity in one pass.
 * toConfiguration reads the top-level blocks itself and hands colours, disruption colours, fonts,
 * icons and features to private helpers. Resource names from the JSON become ids through res or
 * text, with the Context and a resource type such as "string", "drawable" or "font". Absent
 * optional blocks fall back to false flags, empty lists, null nested groups or the constants at
 * the end. Enum fields go through valueOf, so an unknown environment or park mode throws and the
 * whole mapping fails.
 */
package app.journey.config

import android.content.Context
import android.graphics.Color
import app.core.Identifier
import aroundme.config.ScheduleDisruptionColors
import aroundme.config.color
import aroundme.config.res
import aroundme.config.text

/**
 * Turns the journey part of the app's configuration file into the configuration the journey
 * screens read. Resources are named in the file and looked up in the app; a missing name gives 0,
 * which the screens treat as "use the built-in one".
 */
internal object JourneyConfigMapper {

    /**
     * Called from JourneySdk.initialize with the already decoded asset, so an exception here stops
     * initialization before any screen runs.
     */
    fun toConfiguration(entity: JourneyConfigJsonEntity, context: Context): JourneyConfiguration {
        // A missing features block or specific-features block becomes a default-constructed
        // entity, so toFeatures still runs and applies its own fallbacks.
        val features = entity.featuresConfiguration?.specificFeatures ?: JourneyConfigSpecificFeaturesJsonEntity()
        return JourneyConfiguration(
            coverage = entity.coverage,
            timezone = entity.timezone,
            env = Environment.valueOf(entity.env),
            osmRegion = JourneyOsmRegion(entity.osmRegion?.id ?: "", res(context, entity.osmRegion?.nameRes, "string")),
            colors = toColors(entity.colors.specificColors),
            disruptionColors = toDisruptionColors(entity.colors.disruptionColors, context),
            fonts = JourneyFonts(
                toFontFamily(entity.fonts?.specificFonts?.alphanumeric, context),
                toFontFamily(entity.fonts?.specificFonts?.numeric, context)
            ),
            linesResources = entity.linesResources.orEmpty().map {
                // Unlike the modes below, a line's commercial block is read without a null check.
                JourneyLine(it.code, res(context, it.iconRes, "drawable"), it.commercial.id, it.commercial.name)
            },
            modesResources = entity.modesResources.orEmpty().map {
                // A mode with no commercial block gets an empty id and name rather than being
                // dropped.
                JourneyMode(res(context, it.physical.nameRes, "drawable"), it.commercial?.id ?: "", it.commercial?.name ?: "")
            },
            // The asset lists the categories of every module; the journey screens take their own.
            transportCategories = entity.transportCategories.filter { JOURNEY_MODULE in it.modules }.map {
                // Turning each mode list into a set drops duplicate entries and loses their order.
                JourneyTransportCategory(
                    res(context, it.iconRes, "drawable"),
                    res(context, it.nameRes, "string"),
                    it.isSelected,
                    it.modes.orEmpty().toSet(),
                    it.firstSectionModes.orEmpty().toSet(),
                    it.lastSectionModes.orEmpty().toSet(),
                    it.directPathModes.orEmpty().toSet(),
                    it.addPoiInfos.orEmpty().toSet(),
                    it.parkMode?.let { mode -> ParkMode.valueOf(mode.uppercase()) }
                )
            },
            iconsResources = toIcons(entity.iconsResources?.specificIcons, context),
            titlesResources = entity.titlesResources?.specificTitles.let {
                // This is let, not ?.let, so it also runs when titlesResources is absent; all
                // three titles are then looked up with a null name.
                JourneyTitles(text(context, it?.journeysRes), text(context, it?.ridesharingRes), text(context, it?.roadmapRes))
            },
            providersResources = entity.providersResources.orEmpty().map {
                JourneyProvider(it.providerId, res(context, it.iconRes, "drawable"), res(context, it.nameRes, "string"))
            },
            features = toFeatures(features, context)
        )
    }

    /** Header, tabs and loader: primary behind, secondary on it; buttons in secondary carry primary. */
    private fun toColors(colors: JourneyConfigSpecificColorsJsonEntity?): Identifier {
        // Used when the file gives no primary colour.
        val primary = color(colors?.primary, Color.parseColor("#0B3D91"))
        val secondary = color(colors?.secondary, Color.WHITE)
        // With no tertiary colour, the second colour set below ends up identical to the other two.
        val tertiary = color(colors?.tertiary, secondary)
        val main = Identifier.ColorSet(primary, secondary, primary)
        // Only the second set uses tertiary; the first and third both hold primary, secondary,
        // primary.
        return Identifier(main, Identifier.ColorSet(primary, tertiary, primary), Identifier.ColorSet(primary, secondary, primary))
    }

    /**
     * Any of the three disruption colours may be null when the block or its entry is missing;
     * ScheduleDisruptionColors.from decides their values.
     */
    private fun toDisruptionColors(colors: JourneyConfigDisruptionColorsJsonEntity?, context: Context) =
        ScheduleDisruptionColors.from(context, colors?.blocking, colors?.information, colors?.nonBlocking)

    /**
     * An absent family yields null rather than a family of looked-up names, so callers must handle
     * a missing alphanumeric or numeric family.
     */
    private fun toFontFamily(family: JourneyConfigSpecificFontFamilyJsonEntity?, context: Context): JourneyFontFamily? =
        family?.let {
            // Each of the eight styles is looked up on its own, so a family may name only some
            // weights.
            fun font(style: JourneyConfigSpecificFontStyleJsonEntity?) = res(context, style?.fontRes, "font")
            JourneyFontFamily(
                font(it.light), font(it.lightItalic), font(it.regular), font(it.italic),
                font(it.semiBold), font(it.semiBoldItalic), font(it.bold), font(it.boldItalic)
            )
        }

    /**
     * Always returns icons, even when specificIcons is absent; every one of the nine names is then
     * null.
     */
    private fun toIcons(icons: SpecificIconsJsonEntity?, context: Context): JourneyIcons {
        fun icon(name: String?) = res(context, name, "drawable")
        return JourneyIcons(
            icon(icons?.departure), icon(icons?.arrival), icon(icons?.indoorParking), icon(icons?.outdoorParking),
            icon(icons?.transportsTab), icon(icons?.walkingTab), icon(icons?.bikeTab), icon(icons?.carTab),
            icon(icons?.ridesharingTab)
        )
    }

    /**
     * Boolean flags default to false, list limits to DEFAULT_MAX_ITEMS and time shifts to
     * DEFAULT_TIME_SHIFT. Groups such as next departures, park availability, speed and traffic
     * stay null when absent.
     */
    private fun toFeatures(it: JourneyConfigSpecificFeaturesJsonEntity, context: Context) = JourneyFeatures(
        applicationPeriods = it.applicationPeriods,
        bookmarkMode = it.bookmarkMode?.let { bookmark ->
            JourneyBookmark(bookmark.enabled, bookmark.display?.let {
                // Either display flag missing from the file counts as off.
                JourneyBookmarkDisplay(it.autocompletion ?: false, it.home ?: false)
            })
        },
        departureTimeShift = JourneyDepartureTimeShift(
            it.departureTimeShift?.earlierMinutes ?: DEFAULT_TIME_SHIFT,
            it.departureTimeShift?.laterMinutes ?: DEFAULT_TIME_SHIFT
        ),
        disruptionContributors = it.disruptionContributors.orEmpty(),
        maxFavoriteAddresses = it.maxFavoriteAddresses ?: DEFAULT_MAX_ITEMS,
        maxFavoritePois = it.maxFavoritePois ?: DEFAULT_MAX_ITEMS,
        maxHistory = it.maxHistory ?: DEFAULT_MAX_ITEMS,
        minWalkingDurationDisplay = JourneyMinWalkingDurationDisplay(it.minWalingDurationDisplay?.journeySummary ?: 0),
        nextDepartures = it.nextDepartures?.let { next ->
            JourneyNextDepartures(
                next.guidance?.let { JourneyNextDeparturesScreen(it.frequency) },
                next.journeys?.let { JourneyNextDeparturesScreen(it.frequency) },
                next.roadmap?.let { JourneyNextDeparturesScreen(it.frequency) }
            )
        },
        parkAvailability = it.parkAvailability?.let { park ->
            ParkAvailability(park.frequency, park.display?.let { JourneyParkAvailabilityDisplay(it.prm ?: false) })
        },
        searchOnly = it.searchOnly ?: false,
        showCalories = it.calories ?: false,
        showCarbon = it.carbon ?: false,
        showCarParkingHighlight = it.carParkingHighlight ?: false,
        showCarTrafficJam = it.carTrafficJam ?: false,
        showExternalNavigation = it.externalNavigation ?: false,
        showPrice = it.price ?: false,
        showRealtimeDelays = it.realtimeDelays ?: false,
        showRidesharingPrice = it.ridesharingPrice ?: false,
        showTransportNetworks = it.transportNetworks ?: false,
        speed = it.speed?.cycling?.let { cycling ->
            JourneySpeed(JourneyCyclingSpeed(
                cycling.enabled,
                cycling.bike?.let { JourneyBikeSpeed(it.fast, it.slow) },
                cycling.bss?.let { JourneyBikeSpeed(it.fast, it.slow) }
            ))
        },
        stepByStepGuidance = it.stepByStepGuidance?.let {
            // The launch button label is a string resource name, resolved like the other resource
            // names.
            JourneyStepByStepGuidance(res(context, it.launchButtonLabelRes, "string"), it.enabled)
        },
        stopPointSearch = it.stopPointSearchMode ?: false,
        trafficMode = it.trafficMode?.let { traffic ->
            JourneyTrafficMode(traffic.alertSubscription?.let {
                // Missing excluded modes become an empty list, so no physical mode is excluded.
                JourneyTrafficAlertSubscription(it.enabled, it.excludedPhysicalModes.orEmpty())
            })
        },
        vehiclePositions = it.vehiclePositions?.let { JourneyVehiclePositions(it.frequency) }
    )

    /**
     * Compared exactly with each category's module names, so the match is case-sensitive.
     */
    private const val JOURNEY_MODULE = "journey"
    /**
     * In minutes, used for both the earlier and the later shift when either is missing.
     */
    private const val DEFAULT_TIME_SHIFT = 15
    /**
     * Shared fallback for favourite addresses, favourite POIs and history size.
     */
    private const val DEFAULT_MAX_ITEMS = 10
}
