/*
 * Serializable line group holding comments, member lines and an optional main line; absent keys
 * decode as empty strings, empty lists or null.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LineGroup(
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("comments") val comments: List<Comment> = emptyList(),
    @SerialName("lines") val lines: List<Line> = emptyList(),
    @SerialName("main_line") val mainLine: Line? = null
)
