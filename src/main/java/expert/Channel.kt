/*
 * Serializable channel with a content type, id, name and a list of types that alone may be null.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Channel(
    val contentType: String = "",
    val id: String = "",
    val name: String = "",
    val types: List<String>? = listOf()
)
