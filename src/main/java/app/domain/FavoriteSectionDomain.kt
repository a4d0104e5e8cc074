/*
 * Value type for one leg's line code, colours, modes, type and integer duration.
 */
package app.domain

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
