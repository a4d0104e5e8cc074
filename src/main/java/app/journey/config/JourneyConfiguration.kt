/*
 * Holds the resolved journey configuration and answers lookups against it. Mode, line and provider
 * resources are searched by id, disruption colours and fonts are chosen from codes and enums,
 * titles fall back to string resources, and feature flags are read from the nested features
 * object. Each lookup scans its list with find, so the first matching entry wins when ids repeat,
 * and a miss yields an empty name, resource id 0 or a default. The class holds no Context, so
 * callers pass one to every method that builds drawables, typefaces or strings.
 */
package app.journey.config

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import aroundme.config.ScheduleDisruptionColors
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import journey.request.ServiceModeRequest
import app.core.Identifier

/**
 * Class that stores CoreJourney configuration.
 *
 * @property coverage         Coverage.
 * @property timezone         Timezone.
 * @property env              Dedicated env.
 * @property osmRegion        Region based on OpenStreetMap scheme.
 * @property colors           Lists of color.
 * @property disruptionColors Disruption colors.
 * @property fonts            Lists of font.
 * @property linesResources   Lists of line resource.
 * @property modesResources   Lists of mode resource.
 * @property transportCategories   Lists of transport categories.
 * @property iconsResources   Icon resources.
 * @property titlesResources  Title resources.
 * @property providersResources  Lists of provider resource.
 * @property features  Feature list.
 */
class JourneyConfiguration(
    val coverage: String,
    val timezone: String,
    val env: Environment,
    val osmRegion: JourneyOsmRegion,
    val colors: Identifier,
    val disruptionColors: ScheduleDisruptionColors,
    val fonts: JourneyFonts,
    val linesResources: List<JourneyLine>,
    val modesResources: List<JourneyMode>,
    val transportCategories: List<JourneyTransportCategory>,
    val iconsResources: JourneyIcons,
    val titlesResources: JourneyTitles,
    val providersResources: List<JourneyProvider>,
    val features: JourneyFeatures
) {
    /**
     * Returns "" rather than null when no mode has this id, so a missing mode looks the same as an
     * empty name.
     */
    fun getModeName(commercialModeId: String): String {
        return modesResources.find { it.commercialModeId == commercialModeId }?.commercialModeName ?: ""
    }

    /**
     * A missing mode passes resource id 0 to DisplayHelpers.drawable, which then decides the
     * result.
     */
    fun getModeIcon(context: Context, commercialModeId: String): Drawable? {
        return DisplayHelpers.drawable(context, modesResources.find { it.commercialModeId == commercialModeId }?.iconRes ?: 0)
    }

    /**
     * Both code and commercial mode must match, so the same line code under two modes can map to
     * different icons.
     */
    fun getLineIcon(context: Context, code: String, commercialModeId: String): Drawable? {
        return DisplayHelpers.drawable(
            context,
            linesResources.find { it.code == code && it.commercialModeId == commercialModeId }?.iconRes ?: 0
        )
    }

    /**
     * Maps 103, 102 and 101 to the blocking, non-blocking and information colours. Any other id,
     * for example 100, returns Color.BLACK.
     */
    fun getDisruptionColor(id: Int): Int {
        return when (id) {
            103 -> disruptionColors.blockingColorRes
            102 -> disruptionColors.nonBlockingColorRes
            101 -> disruptionColors.informationColorRes
            else -> Color.BLACK
        }
    }

    /**
     * A null providerId matches only a provider whose providerId is also null.
     */
    fun getProviderIcon(context: Context, providerId: String?): Drawable? {
        return DisplayHelpers.drawable(context, providersResources.find { it.providerId == providerId }?.iconRes ?: 0)
    }

    fun getProviderName(context: Context, providerId: String?): String? {
        // Resource id 0 covers both an unknown provider and a provider without a name resource.
        // Example: an unmatched "abc" returns "abc", and an unmatched null returns null.
        val name = providersResources.find { it.providerId == providerId }?.nameRes ?: 0
        // Without a name resource the raw provider id is shown
        return if (name == 0) providerId else context.getString(name)
    }

    /**
     * A null family in fonts falls back to the system typeface for the same weight, so the weight
     * still applies without custom fonts.
     */
    fun getFont(context: Context, family: FontFamily, weight: FontWeight): Typeface? {
        val alphaNumericFontFamily = fonts.alphanumeric
        val numericFontFamily = fonts.numeric
        return when (family) {
            // The weight picks one of eight resource fields, for example BOLD_ITALIC uses
            // boldItalic. The weight is also passed on to DisplayHelpers.textTypeface.
            FontFamily.ALPHANUMERIC -> alphaNumericFontFamily?.let { fontFamily ->
                val res = when (weight) {
                    FontWeight.LIGHT -> fontFamily.light
                    FontWeight.LIGHT_ITALIC -> fontFamily.lightItalic
                    FontWeight.REGULAR -> fontFamily.regular
                    FontWeight.ITALIC -> fontFamily.italic
                    FontWeight.SEMI_BOLD -> fontFamily.semiBold
                    FontWeight.SEMI_BOLD_ITALIC -> fontFamily.semiBoldItalic
                    FontWeight.BOLD -> fontFamily.bold
                    FontWeight.BOLD_ITALIC -> fontFamily.boldItalic
                }
                DisplayHelpers.textTypeface(context, res, weight)
            } ?: DisplayHelpers.systemTypeface(context, weight)
            // Uses the same weight-to-field mapping as the alphanumeric branch, but goes through
            // the numeric helpers and their system fallback.
            FontFamily.NUMERIC -> numericFontFamily?.let { fontFamily ->
                val res = when (weight) {
                    FontWeight.LIGHT -> fontFamily.light
                    FontWeight.LIGHT_ITALIC -> fontFamily.lightItalic
                    FontWeight.REGULAR -> fontFamily.regular
                    FontWeight.ITALIC -> fontFamily.italic
                    FontWeight.SEMI_BOLD -> fontFamily.semiBold
                    FontWeight.SEMI_BOLD_ITALIC -> fontFamily.semiBoldItalic
                    FontWeight.BOLD -> fontFamily.bold
                    FontWeight.BOLD_ITALIC -> fontFamily.boldItalic
                }
                DisplayHelpers.numericTypeface(context, res, weight)
            } ?: DisplayHelpers.systemNumericTypeface(context, weight)
        }
    }

    /**
     * Blank titles, including whitespace-only ones, fall back to string resources. Every type
     * other than JOURNEYS and RIDESHARING uses the roadmap title.
     */
    fun getJourneyTitle(context: Context, type: ServiceModeRequest): String {
        return when (type) {
            ServiceModeRequest.JOURNEYS -> titlesResources.journeysTitle.takeUnless { it.isBlank() }
                ?: context.getString(R.string.journeys)
            ServiceModeRequest.RIDESHARING -> titlesResources.ridesharingTitle.takeUnless { it.isBlank() }
                ?: context.getString(R.string.ridesharing_noun)
            else -> titlesResources.roadmapTitle.takeUnless { it.isBlank() }
                ?: context.getString(R.string.journey_default_title)
        }
    }

    /**
     * False when nextDepartures is absent, and also when it has no guidance.
     */
    internal fun hasPlanningInfo(): Boolean {
        return features.nextDepartures?.guidance != null
    }

    internal fun hasDisruptionInfo(): Boolean {
        return features.parkAvailability != null
    }

    internal fun hasServiceInfo(): Boolean {
        // False when nextDepartures is absent or has no journeys entry.
        return features.nextDepartures?.journeys != null
    }

    /**
     * True only when nextDepartures has a roadmap entry: the roadmap then refreshes its
     * same-journey schedules at that frequency.
     */
    internal fun isJourneyRefreshEnabled(): Boolean {
        // A missing nextDepartures makes the ?. chain yield null, so refresh reads as disabled.
        return features.nextDepartures?.roadmap != null
    }

    internal fun isCyclingEnabled(): Boolean {
        // A null at any step of bookmarkMode.display.home gives false.
        return features.bookmarkMode?.display?.home ?: false
    }

    internal fun isPhysicalModeExcluded(physicalModeId: String): Boolean {
        val excluded = features.trafficMode?.alertSubscription?.excludedPhysicalModes

        // A null or empty list returns true for every id. Otherwise the result is true only for
        // ids absent from the list. Example: with ["bus"], "tram" gives true and "bus" gives
        // false.
        return if (!excluded.isNullOrEmpty()) {
            !excluded.contains(physicalModeId)
        } else {
            true
        }
    }

    internal fun isFeatureEnabled(): Boolean {
        // Returns false when the stepByStepGuidance block is absent.
        return features.stepByStepGuidance?.enabled ?: false
    }

    internal fun isBikeStationEnabled(): Boolean {
        // Returns false when the bookmarkMode block is absent.
        return features.bookmarkMode?.enabled ?: false
    }

    override fun toString(): String {
        return "JourneyConfiguration(coverage=$coverage, timezone=$timezone, env=$env, osmRegion=$osmRegion, colors=$colors, disruptionColors=$disruptionColors, fonts=$fonts, linesResources=$linesResources, modesResources=$modesResources, transportCategories=$transportCategories, iconsResources=$iconsResources, titlesResources=$titlesResources, providersResources=$providersResources, features=$features)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other type, including a subclass-free lookalike with the same fields, is unequal.
        if (other !is JourneyConfiguration) return false

        // All fourteen properties must match, and lists compare element by element in order, so a
        // reordered resource list makes two configurations unequal.
        return coverage == other.coverage &&
                timezone == other.timezone &&
                env == other.env &&
                osmRegion == other.osmRegion &&
                colors == other.colors &&
                disruptionColors == other.disruptionColors &&
                fonts == other.fonts &&
                linesResources == other.linesResources &&
                modesResources == other.modesResources &&
                transportCategories == other.transportCategories &&
                iconsResources == other.iconsResources &&
                titlesResources == other.titlesResources &&
                providersResources == other.providersResources &&
                features == other.features
    }

    /**
     * Folds each property with multiplier 31 in the same order equals compares them, so equal
     * configurations produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = coverage.hashCode()
        result = 31 * result + timezone.hashCode()
        result = 31 * result + env.hashCode()
        result = 31 * result + osmRegion.hashCode()
        result = 31 * result + colors.hashCode()
        result = 31 * result + disruptionColors.hashCode()
        result = 31 * result + (fonts?.hashCode() ?: 0)
        result = 31 * result + linesResources.hashCode()
        result = 31 * result + modesResources.hashCode()
        result = 31 * result + transportCategories.hashCode()
        result = 31 * result + (iconsResources?.hashCode() ?: 0)
        result = 31 * result + (titlesResources?.hashCode() ?: 0)
        result = 31 * result + providersResources.hashCode()
        result = 31 * result + (features?.hashCode() ?: 0)
        return result
    }


}
