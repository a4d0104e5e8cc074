/*
 * Converts lines both ways between the report domain and the filter models. Going in, colour
 * strings are wrapped in UiColor and the network's disruptions are copied into an ArrayList. Going
 * back, colours pass through formatHexDigits, and the network keeps its id and default name but
 * loses its disruptions.
 */
package mapper

import app.helpers.formatHexDigits
import app.domain.report.CommercialModeDomain
import app.domain.report.LineDomain
import app.domain.report.NetworkDomain
import app.filter.model.CommercialModeModel
import app.filter.model.LineModel
import app.filter.model.NetworkModel
import app.helpers.CollectionUtils
import app.ui.color.UiColor

/** Maps the transit API's lines to the traffic screens' line models. */
object LineMapper {
    /**
     * JvmStatic lets Java callers write LineMapper.toLineModel; a line without a network maps to a
     * null network.
     */
    @JvmStatic
    fun toLineModel(line: LineDomain): LineModel = LineModel(
        line.id,
        line.code,
        UiColor(line.color),
        CommercialModeModel(line.commercialMode.id, line.commercialMode.name),
        line.name,
        line.network?.let { NetworkModel(it.id, it.name, CollectionUtils.toArrayList(it.disruptions)) },
        line.physicalModeId,
        UiColor(line.textColor),
    )
}

/** The line as the alert subscription takes it. */
fun LineModel.toLineEntity() = LineDomain(
    code,
    color.color.formatHexDigits(),
    CommercialModeDomain(commercialMode.id, commercialMode.name),
    id,
    name,
    network?.let { NetworkDomain(it.id, it.defaultName, emptyList()) },
    physicalModeId,
    textColor.color.formatHexDigits(),
)
