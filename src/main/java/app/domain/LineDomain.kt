/*
 * Holds a line's code, colours and mode ids as plain strings.
 */
package app.domain

data class LineDomain(
        val code: String,
        val color: String,
        val commercialModeId: String,
        val id: String,
        val physicalModeId: String,
        val textColor: String
)
