/*
 * Serializable display details for a passage, such as direction, headsign, colors and modes, with
 * defaults filled in for missing fields when decoded.
 */
package expert

import kotlinx.serialization.Serializable

/**
 * Only equipments lacks a default, so input without that key fails to decode.
 */
@Serializable
data class PassageDisplayInformation(
    val direction: String = "",
    val headsign: String = "",
    val links: List<LinkSchema> = emptyList(),
    val equipments: List<Equipment>,
    val commercialMode: String = "",
    val network: String = "",
    val label: String = "",
    val color: String = "",
    val code: String = "",
    val name: String = "",
    val textColor: String = "",
    val tripShortName: String = "",
    val description: String = "",
    val physicalMode: String = "",
    val headsigns: List<String> = emptyList(),
)
