/*
 * Groups a list of line models under one commercial mode and one physical mode.
 */
package app.transit

data class ModeLinesModel(
    val commercialMode: String,
    val physicalMode: String,
    val lines: ArrayList<LineModel>
)
