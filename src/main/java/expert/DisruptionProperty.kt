/*
 * Serializable key, type and value strings, each optional when decoded.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class DisruptionProperty(

    val key: String = "",

    val type: String = "",

    val value: String = ""
)
