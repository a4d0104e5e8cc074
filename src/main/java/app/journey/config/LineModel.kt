/*
 * Immutable holder of five strings: id, code, color, text color and commercial name.
 */
package app.journey.config

data class LineModel(
    val id: String,
    val code: String,
    val color: String,
    val textColor: String,
    val commercialName: String
)
