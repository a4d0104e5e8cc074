/*
 * Serializable record of id, type and date strings, all optional when decoding.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Exception(

    val id: String = "",

    val type: String = "",

    val date: String = ""
)
