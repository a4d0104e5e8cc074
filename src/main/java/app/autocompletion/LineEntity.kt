/*
 * Holds one transit line's identifiers, display colors, coverage and transport modes as plain
 * data.
 */
package app.autocompletion

data class LineEntity(
    val uid: Long?,
    val id: String,
    val code: String,
    val color: String,
    val coverage: String,
    val commercialMode: String,
    val physicalMode: String,
    val textColor: String
)
