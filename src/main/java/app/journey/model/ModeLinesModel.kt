/*
 * Pairs a commercial mode and a physical mode with a list of lines.
 */
package app.journey.model

import java.util.ArrayList

data class ModeLinesModel(
    val commercialMode: String,
    val physicalMode: String,
    val lines: ArrayList<LineModel>
)
