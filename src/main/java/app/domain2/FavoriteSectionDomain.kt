/*
 * Immutable record of a section, with its colors and mode kept as strings and its duration as an
 * Int.
 */
package app.domain2

data class FavoriteSectionDomain(
    val code: String,
    val color: String,
    val commercialMode: String,
    val duration: Int,
    val lineId: String,
    val mode: String,
    val textColor: String,
    val type: String
)
