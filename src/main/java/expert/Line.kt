/*
 * Holds one line record as a serializable class in which every property has a default, so any key
 * missing from the input decodes to an empty string, an empty list or null.
 */
package expert

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The JsonElement lists keep those entries as raw JSON trees without a typed model.
 */
@Serializable
data class Line(
    val id: String = "",
    val name: String = "",
    val code: String = "",
    val links: List<LinkSchema> = emptyList(),
    val color: String = "",
    val textColor: String = "",
    val comments: List<JsonElement> = emptyList(),
    val comment: String = "",
    val codes: List<JsonElement> = emptyList(),
    val physicalModes: List<PhysicalMode> = emptyList(),
    val commercialMode: CommercialMode? = null,
    val routes: List<JsonElement> = emptyList(),
    val network: Network? = null,
    val openingTime: String = "",
    val closingTime: String = "",
    val properties: List<JsonElement> = emptyList(),
    val geojson: MultiLineStringSchema? = null,
    val lineGroups: List<JsonElement> = emptyList()
)
