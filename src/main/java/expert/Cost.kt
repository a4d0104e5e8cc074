/*
 * A money amount kept as text, with its currency; both default to empty.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Cost(@SerialName("value") val value: String = "", @SerialName("currency") val currency: String = "")
