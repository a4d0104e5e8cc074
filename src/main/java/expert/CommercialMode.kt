/*
 * A serializable id-and-name pair; both fields are empty strings when absent.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class CommercialMode(
    val id: String = "",
    val name: String = ""
)
