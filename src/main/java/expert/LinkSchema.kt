/*
 * Holds one serializable link record; every field defaults to an empty string or false, so absent
 * keys decode without error.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class LinkSchema(
    val id: String = "",
    val title: String = "",
    val rel: String = "",
    val templated: Boolean = false,
    val internal: Boolean = false,
    val type: String = "",
    val href: String = "",
    val value: String = "",
    val category: String = "",
    val commentType: String = ""
)
