/*
 * Holds one line's ids, code, colour pair, mode and network names; equality compares all nine
 * fields.
 */
package model

data class LineModel(
    val id: String,
    val code: String,
    val color: Int,
    val textColor: Int,
    val commercialModeId: String,
    val commercialModeName: String,
    val physicalModeId: String,
    val networkId: String,
    val networkName: String,
)
