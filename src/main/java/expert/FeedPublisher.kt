/*
 * Serializable feed publisher record whose four string fields decode as empty strings when their
 * keys are absent.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedPublisher(
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("url") val url: String = "",
    @SerialName("license") val license: String = ""
)
