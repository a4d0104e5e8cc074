package app.journey.mapper

import android.graphics.Color
import app.domain.SectionDomain
import app.journey.model.SectionModel
import expert.SectionType
import transport.TransportMode

/** The sections of a journey as its result row shows them: line, colours, mode and duration. */
fun List<SectionDomain>.toJourneySections(): List<SectionModel> = map { section ->
    val info = section.displayInformations
    SectionModel(
        code = info.code, color = sectionColor(info.color, Color.GRAY), textColor = sectionColor(info.textColor, Color.WHITE),
        commercialModeId = info.commercialMode, duration = section.duration, lineId = section.lineId,
        // A street section goes by its street mode, any other by its type.
        mode = TransportMode.entries.firstOrNull {
            it.name.equals(if (section.type == "street_network" || section.type == "crow_fly") section.mode else section.type, ignoreCase = true)
        } ?: TransportMode.NONE,
        physicalModeId = section.physicalModeId,
        type = SectionType.entries.firstOrNull { it.name.equals(section.type, ignoreCase = true) } ?: SectionType.STREET_NETWORK
    )
}

private fun sectionColor(hex: String, default: Int) = if (hex.isEmpty()) default else Color.parseColor("#$hex")
