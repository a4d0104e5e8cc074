package mapper

import app.domain.LineDomain
import app.journey.model.LineModel
import app.ui.color.UiColor

/** The lines that stop at an auto-completion place, as its row shows them. */
fun List<LineDomain>.toLineModels(): List<LineModel> = map {
    LineModel(it.id, it.code, UiColor(it.color).color, it.color, UiColor(it.textColor).color, it.textColor, it.commercialModeId, it.physicalModeId)
}
