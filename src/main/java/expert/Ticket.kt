/*
 * Ticket is a serializable data class. Every property except cost has a default, so only cost is
 * required in input.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Ticket(
    val id: String = "", 
    val name: String = "", 
    val cost: Cost, 
    @SerialName(value = "source_id") val sourceId: String = "", 
    val comment: String = "", 
    val found: Boolean = false, 
    val links: List<LinkSchema> = emptyList()
)
