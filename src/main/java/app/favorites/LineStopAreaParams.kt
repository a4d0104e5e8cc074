/*
 * Names a line at a stop area for the terminus-schedule fetch; screen defaults to the favorites
 * page.
 */
package app.favorites

import bookmark.config.AnalyticsPage

data class LineStopAreaParams(
    val lineId: String,
    val stopAreaId: String,
    val screen: AnalyticsPage = AnalyticsPage.FAVORITES
) {
    override fun toString(): String = "Params(lineId=$lineId, stopAreaId=$stopAreaId, screen=$screen)"
}
