/*
 * Serializable record in which type is required, while a missing id or nav_ext_code (navExtCode)
 * decodes as null.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PtObjectEntity(
    val id: String? = null,
    @SerialName("nav_ext_code")
    val navExtCode: String? = null,
    val type: String
)
