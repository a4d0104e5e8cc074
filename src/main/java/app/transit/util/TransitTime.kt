package app.transit.util

import app.callback.isSameDay
import app.callback.isSameHourMinute
import app.journey.config.AddPoiInfo
import app.journey.config.JourneyTransportCategory
import app.journey.model.TransportCategoryModel
import date.toSdkDateTime
import org.joda.time.DateTime

/**
 * Only now is moved into the SDK time zone; any second within the same day, hour and minute
 * counts as now.
 */
fun isNowInRange(time: DateTime): Boolean {
    val zoned = DateTime.now().toSdkDateTime()
    return time.isSameDay(zoned) && time.isSameHourMinute(zoned)
}

/** The time at the minute, as the pickers and requests give it. */
fun withoutSeconds(time: DateTime): DateTime = time.withSecondOfMinute(0).withMillisOfSecond(0)

/** The configured transport categories as the search's selectable categories. */
fun toLineRoutes(categories: List<JourneyTransportCategory>): ArrayList<TransportCategoryModel> =
    categories.mapTo(ArrayList()) {
        TransportCategoryModel(it.iconRes, it.nameRes, it.isSelected, it.physicalModes, it.firstSectionModes, it.lastSectionModes,
            it.directPathModes, it.addPoiInfos.mapTo(LinkedHashSet()) { info -> AddPoiInfo.valueOf(info.uppercase()) }, it.parkMode)
    }
