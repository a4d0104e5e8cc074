/*
 * Serializable network record; a missing id or name decodes as an empty string, and missing links
 * or codes as empty lists.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Network(
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("links") val links: List<LinkSchema> = emptyList(),
    @SerialName("codes") val codes: List<Code> = emptyList()
)
