/*
 * Describes a line by code, colors, mode and network ids and names; openingTime and closingTime
 * are nullable strings defaulting to null, so skipping them needs named arguments.
 */
package domain

data class LineDomain(
        val closingTime: String? = null,
        val code: String,
        val color: String,
        val commercialModeId: String,
        val commercialModeName: String,
        val id: String,
        val networkId: String,
        val networkName: String,
        val openingTime: String? = null,
        val physicalModeId: String,
        val textColor: String
)
