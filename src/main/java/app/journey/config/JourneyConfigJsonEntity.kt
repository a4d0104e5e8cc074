package app.journey.config

import kotlinx.serialization.Serializable

/**
 * Class that stores CoreJourney configuration.
 *
 * @property coverage         Coverage.
 * @property timezone         Timezone.
 * @property env              Dedicated env.
 * @property osmRegion        Region based on OpenStreetMap scheme.
 * @property colors           Lists of color.
 * @property fonts            Lists of font.
 * @property linesResources   Lists of line resource.
 * @property modesResources   Lists of mode resource.
 * @property transportCategories   Lists of transport categories.
 * @property providersResources  Lists of provider resource.
 * @property iconsResources   Icon resources.
 * @property titlesResources  Title resources.
 * @property featuresConfiguration  Feature list.
 */
@Serializable
internal class JourneyConfigJsonEntity(
    val coverage: String,
    val timezone: String,
    val env: String,
    val osmRegion: JourneyConfigOsmRegionJsonEntity? = null,
    val colors: JourneyConfigColorsJsonEntity,
    val fonts: JourneyConfigFontsJsonEntity? = null,
    val linesResources: List<JourneyConfigLineModeJsonEntity>? = null,
    val modesResources: List<JourneyConfigModeJsonEntity>? = null,
    val transportCategories: List<JourneyConfigTransportCategoryJsonEntity>,
    val providersResources: List<JourneyConfigProviderJsonEntity>? = null,
    val iconsResources: JourneyConfigIcons? = null,
    val titlesResources: JourneyConfigTitlesJsonEntity? = null,
    val featuresConfiguration: FeaturesJsonEntity? = null
) {
    /**
     * Lists every property in declaration order; keep it in step with the constructor.
     */
    override fun toString(): String {
        return "JourneyConfigJsonEntity(coverage=$coverage, timezone=$timezone, env=$env, osmRegion=$osmRegion, colors=$colors, fonts=$fonts, linesResources=$linesResources, modesResources=$modesResources, transportCategories=$transportCategories, providersResources=$providersResources, iconsResources=$iconsResources, titlesResources=$titlesResources, featuresConfiguration=$featuresConfiguration)"
    }

    /**
     * Compares values exactly as decoded. A list left out of the JSON stays null, which is not
     * equal to an empty list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JourneyConfigJsonEntity) return false

        // coverage, timezone, env, colors and transportCategories have no default, so decoding
        // fails when any of them is missing. All other fields fall back to null.
        return coverage == other.coverage &&
                timezone == other.timezone &&
                env == other.env &&
                osmRegion == other.osmRegion &&
                colors == other.colors &&
                fonts == other.fonts &&
                linesResources == other.linesResources &&
                modesResources == other.modesResources &&
                transportCategories == other.transportCategories &&
                providersResources == other.providersResources &&
                iconsResources == other.iconsResources &&
                titlesResources == other.titlesResources &&
                featuresConfiguration == other.featuresConfiguration
    }

    /**
     * Null optional fields contribute 0. The fields hashed must stay the same set that equals
     * compares, so equal entities hash alike.
     */
    override fun hashCode(): Int {
        var result = coverage.hashCode()
        result = 31 * result + timezone.hashCode()
        result = 31 * result + env.hashCode()
        result = 31 * result + (osmRegion?.hashCode() ?: 0)
        result = 31 * result + colors.hashCode()
        result = 31 * result + (fonts?.hashCode() ?: 0)
        result = 31 * result + (linesResources?.hashCode() ?: 0)
        result = 31 * result + (modesResources?.hashCode() ?: 0)
        result = 31 * result + transportCategories.hashCode()
        result = 31 * result + (providersResources?.hashCode() ?: 0)
        result = 31 * result + (iconsResources?.hashCode() ?: 0)
        result = 31 * result + (titlesResources?.hashCode() ?: 0)
        result = 31 * result + (featuresConfiguration?.hashCode() ?: 0)
        return result
    }


}
