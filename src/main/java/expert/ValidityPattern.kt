/*
 * Pairs a beginning date with a days string, both kept as raw text.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ValidityPattern(@SerialName("beginning_date") val beginningDate: String = "", @SerialName("days") val days: String = "")
