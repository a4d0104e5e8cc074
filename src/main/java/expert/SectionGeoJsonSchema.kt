/*
 * A serializable section with a type, properties and coordinates as lists of floats; every field
 * is empty by default.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class SectionGeoJsonSchema(
    val type: String = "",
    val properties: List<SectionGeoJsonSchemaProperties> = emptyList(),
    val coordinates: List<List<Float>> = emptyList(),
)
