/*
 * Holds the top-level traffic configuration as a serializable record. Coverage, timezone, env,
 * colors and transportCategories must appear in the input, while fonts, networks, features and
 * both resource lists fall back to null or empty.
 */
package traffic.config

import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigJsonEntity(
    val coverage: String,
    val timezone: String,
    val env: String,
    val colors: TrafficConfigColorsJsonEntity,
    val fonts: TrafficConfigFontsJsonEntity? = null,
    val linesResources: List<LineModeJsonEntity> = emptyList(),
    val modeResources: List<LineModeJsonEntity> = emptyList(),
    val transportCategories: List<TransportCategoryJsonEntity>,
    val networksResources: List<TrafficConfigNetworkJsonEntity>? = null,
    val featuresConfiguration: TrafficConfigFeaturesJsonEntity? = null,
)
