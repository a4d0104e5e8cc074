/*
 * Holds one path step. Numeric fields default to -1 and strings to empty, so a missing numeric key
 * decodes as -1 rather than 0.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Path(
    val length: Int = -1,
    val name: String = "",
    val duration: Int = -1,
    val direction: Int = -1,
    val id: Int = -1,
    val instruction: String = "",

    @SerialName("instruction_start_coordinate")
    val instructionStartCoordinate: Coord? = null,

    @SerialName("via_uri")
    val viaUri: String = "",
)
