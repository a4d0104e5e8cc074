package bookmark.config

import kotlinx.serialization.Serializable

/**
 * coverage, timezone, env and colors have no default, so input missing any of them fails to
 * decode.
 */
@Serializable
data class BookmarkConfigJsonEntity(
    val coverage: String,
    val timezone: String,
    val env: String,
    val colors: BookmarkColorsJsonEntity,
    val fonts: BookmarkConfigFontsJsonEntity? = null,
    val poiCategories: List<String>? = null,
    val linesResources: List<BookmarkConfigLineModeJsonEntity>? = null,
    val modesResources: List<BookmarkConfigLineModeJsonEntity>? = null,
    val featuresConfiguration: BookmarkConfigFeaturesJsonEntity? = null,
)
