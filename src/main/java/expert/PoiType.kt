/*
 * Serializable id and name pair; a missing key decodes to an empty string.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class PoiType(
    val id: String = "",
    val name: String = ""
)
