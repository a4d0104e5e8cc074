/*
 * Serializable PtObject list plus an optional line; either may be absent from input.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class LineReport(
    val ptObjects: List<PtObject> = emptyList(),
    val line: Line? = null,
)
