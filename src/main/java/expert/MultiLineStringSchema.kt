/*
 * Holds a type tag and coordinates nested three lists deep.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class MultiLineStringSchema(
    val type: String = "",
    val coordinates: List<List<List<Float>>> = emptyList(),
)
