/*
 * Serializable root of the bookmark configuration JSON: coverage, timezone, env and colors must be
 * present, while fonts, the snake_case-named resource lists and the features block default to null
 * when their keys are absent.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookmarkConfigJsonEntity(
    val coverage: String,
    val timezone: String,
    val env: String,
    val colors: BookmarkColorsJsonEntity,
    val fonts: BookmarkConfigFontsJsonEntity? = null,
    @SerialName("poi_categories") val poiCategories: List<BookmarkConfigPoiCategoryJsonEntity>? = null,
    @SerialName("lines_resources") val linesResources: List<BookmarkConfigLineModeJsonEntity>? = null,
    @SerialName("modes_resources") val modesResources: List<BookmarkConfigLineModeJsonEntity>? = null,
    @SerialName("features_configuration") val featuresConfiguration: BookmarkConfigFeaturesJsonEntity? = null,
)
