/*
 * One section, with its line id, code, mode, colors, type and an Int duration.
 */
package domain

data class SectionDomain(
        val code: String,
        val color: String,
        val commercialModeId: String,
        val duration: Int,
        val lineId: String,
        val mode: String,
        val textColor: String,
        val type: String
)
