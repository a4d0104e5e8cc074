/*
 * Top-level configuration decoded by kotlinx.serialization, where coverage, timezone, env, colors
 * and transportCategories must appear in the input and every other property falls back to null
 * when absent. Equality and hashing cover all thirteen properties, so two configs decoded from the
 * same content compare equal. The companion holds lazily built list serializers addressed by
 * element index, and that index is the property's position in the constructor.
 */
package aroundme.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
class AroundMeConfig(
    val coverage: String,
    val timezone: String,
    val env: String,
    val colors: AroundMeConfigColorsJsonEntity,
    val fonts: AroundMeConfigFontsJsonEntity? = null,
    val linesResources: List<AroundMeConfigLineResourcesJsonEntity>? = null,
    val modesResources: List<AroundMeConfigModeJsonEntity>? = null,
    val transportCategories: List<AroundMeConfigTransportCategory>,
    val poiCategories: List<AroundMeConfigPoiCategoryJsonEntity>? = null,
    val iconsResources: AroundMeConfigIcons? = null,
    val titlesResources: AroundMeConfigTitlesJsonEntity? = null,
    val providersResources: List<AroundMeConfigProviderJsonEntity>? = null,
    val featuresConfiguration: AroundMeConfigFeaturesJsonEntity? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AroundMeConfig) return false

        if (coverage != other.coverage) return false
        if (timezone != other.timezone) return false
        if (env != other.env) return false
        if (colors != other.colors) return false
        if (fonts != other.fonts) return false
        if (linesResources != other.linesResources) return false
        if (modesResources != other.modesResources) return false
        if (transportCategories != other.transportCategories) return false
        if (poiCategories != other.poiCategories) return false
        if (iconsResources != other.iconsResources) return false
        if (titlesResources != other.titlesResources) return false
        if (providersResources != other.providersResources) return false
        if (featuresConfiguration != other.featuresConfiguration) return false

        return true
    }

    /**
     * Folds each property in constructor order with the factor 31, and a null nullable property
     * adds 0. Int overflow wraps silently, which changes the value but never throws.
     */
    override fun hashCode(): Int {
        var result = coverage.hashCode()
        result = 31 * result + timezone.hashCode()
        result = 31 * result + env.hashCode()
        result = 31 * result + colors.hashCode()
        result = 31 * result + (fonts?.hashCode() ?: 0)
        result = 31 * result + (linesResources?.hashCode() ?: 0)
        result = 31 * result + (modesResources?.hashCode() ?: 0)
        result = 31 * result + transportCategories.hashCode()
        result = 31 * result + (poiCategories?.hashCode() ?: 0)
        result = 31 * result + (iconsResources?.hashCode() ?: 0)
        result = 31 * result + (titlesResources?.hashCode() ?: 0)
        result = 31 * result + (providersResources?.hashCode() ?: 0)
        result = 31 * result + (featuresConfiguration?.hashCode() ?: 0)
        return result
    }

    companion object {
        /** The serializers of the list elements, by element index, as the plugin keeps them. */
        @Suppress("UNCHECKED_CAST")
        val serializers: Array<Lazy<KSerializer<Any>>> = Array(13) { index ->
            lazy {
                // Indices follow declaration order: 0 coverage, 3 colors, 4 fonts, 5
                // linesResources, 6 modesResources, 7 transportCategories, 8 poiCategories, 11
                // providersResources, 12 featuresConfiguration, so slot 7 yields the
                // transportCategories list serializer. Reading a slot that is not a list, such as
                // 3, throws. The failure is not cached, so every later read throws again.
                when (index) {
                    5 -> ListSerializer(AroundMeConfigLineResourcesJsonEntity.serializer())
                    6 -> ListSerializer(AroundMeConfigModeJsonEntity.serializer())
                    7 -> ListSerializer(AroundMeConfigTransportCategory.serializer())
                    8 -> ListSerializer(AroundMeConfigPoiCategoryJsonEntity.serializer())
                    11 -> ListSerializer(AroundMeConfigProviderJsonEntity.serializer())
                    else -> throw IndexOutOfBoundsException("element $index has no list serializer")
                } as KSerializer<Any>
            }
        }
    }

    override fun toString(): String {
        return "AroundMeConfigJsonEntity(" +
            "coverage=$coverage, " +
            "timezone=$timezone, " +
            "env=$env, " +
            "colors=$colors, " +
            "fonts=$fonts, " +
            "linesResources=$linesResources, " +
            "modesResources=$modesResources, " +
            "transportCategories=$transportCategories, " +
            "poiCategories=$poiCategories, " +
            "iconsResources=$iconsResources, " +
            "titlesResources=$titlesResources, " +
            "providersResources=$providersResources, " +
            "featuresConfiguration=$featuresConfiguration" +
            ")"
    }
}
