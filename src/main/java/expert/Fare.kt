/*
 * Describes a fare lookup: related links, whether a fare was found, and its total cost, which is
 * null when absent.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Fare(
        @SerialName("links") val links: List<LinkSchema> = emptyList(),
        @SerialName("found") val found: Boolean = false,
        /**
         * The cost of the fare
         */
        @SerialName("total") val total: Cost? = null
)
