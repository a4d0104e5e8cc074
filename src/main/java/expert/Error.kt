/*
 * A serializable id-and-message pair; both fields are empty strings when absent.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Error(
    val id: String = "",
    val message: String = ""
)
