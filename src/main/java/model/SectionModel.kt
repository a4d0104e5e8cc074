/*
 * Describes one journey section. Because mode is a var, changing it alters equals and hashCode.
 */
package model

import expert.SectionType
import transport.TransportMode

data class SectionModel(
    val code: String,
    val color: Int,
    val textColor: Int,
    val commercialModeId: String,
    val duration: Int,
    val lineId: String,
    var mode: TransportMode,
    val type: SectionType,
)
