package app.executor

import app.helpers.formatHexDigits
import app.domain2.LineDomain
import app.domain2.PoiAvailabilityDomain
import app.domain2.PoiDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.list.model.AddressModel
import app.list.model.PoiModel
import app.list.model.StopAreaModel
import app.list.model.StopPointModel
import app.model2.IsBookmarkedStationModel
import app.model2.LineModel
import app.model2.PoiAvailabilityModel
import app.model2.TransportModel
import app.poi.FilterCallback
import app.poi.toAppTimeZone
import app.ui.color.UiColor
import aroundme.config.AroundMeSession
import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * The around-me domain → list-model mappers (stop areas, stop points, lines, POIs).
 */
object TransitUtils {
        /** Runs [action] on the main thread while [fragment] is added and has its view (a timer's tick on a screen). */
        @JvmStatic
        fun invokeIfReady(fragment: androidx.fragment.app.Fragment, action: Runnable) {
            fragment.activity?.runOnUiThread { if (fragment.isAdded && fragment.view != null) action.run() }
        }

        /**
         * Orders the groups by the position of their physical mode in the configured transport
         * categories.
         */
        @JvmStatic
        fun <V> sortByModeOrder(map: LinkedHashMap<Pair<String, String>, V>): LinkedHashMap<Pair<String, String>, V> {
            val order = AroundMeSession.getInstance().config.transportCategories.flatMap { it.physicalModes }.map { it.id }.distinct()
            // indexOf returns -1 for keys missing from the configured groups, so those keys come
            // before every configured one. The sort is stable, so equal positions keep their
            // insertion order.
            return LinkedHashMap(map.toList().sortedWith(compareBy { order.indexOf(it.first.second) }).toMap())
        }

        @JvmStatic
        fun toRouteInfo(line: LineDomain): LineModel {
            val serviceEnd = line.closingTime
            val serviceStart = line.openingTime
            // Open when now lies between today's start and end, the end rolling over to the next day
            var isOpen = true
            if (serviceStart != null && serviceEnd != null) {
                // Both bounds are moved onto today's date in the around-me time zone, so only the
                // time of day of the opening and closing times matters.
                val now = DateTime.now().toAppTimeZone()
                val start = serviceStart.withDate(now.toLocalDate())
                // When today's start is not before the closing time, the end moves to the next
                // day. For example, 05:30 to 01:00 gives an interval from today 05:30 to tomorrow
                // 01:00.
                val end = if (start >= serviceEnd.withDate(now.toLocalDate())) serviceEnd.withDate(now.toLocalDate()).plusDays(1)
                else serviceEnd.withDate(now.toLocalDate())
                val interval = Interval(start, end)
                // Joda's Interval.contains excludes the end instant, so the isEqual check is what
                // keeps the exact closing instant counted as open.
                if (!interval.contains(now) && !interval.end.isEqual(now)) {
                    isOpen = false
                }
            }
            return LineModel(
                line.id,
                line.code,
                UiColor(line.color),
                UiColor(line.textColor),
                line.commercialModeId,
                line.commercialModeName,
                line.linePath,
                line.physicalModeId,
                line.networkId,
                line.networkName,
                serviceEnd,
                serviceStart,
                isOpen,
            )
        }

        /** The lines back as the domain holds them (toRouteInfo the other way), for the search history. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun toTravelSections(lines: List<LineModel>): ArrayList<LineDomain> = lines.mapTo(ArrayList()) {
            LineDomain(
                it.closingTime,
                it.code,
                it.color.color.formatHexDigits(),
                it.commercialModeId,
                it.commercialModeName,
                it.id,
                it.linePath as List<com.google.android.gms.maps.model.LatLng>,
                it.networkId,
                it.networkName,
                it.openingTime,
                it.physicalModeId,
                it.textColor.color.formatHexDigits(),
            )
        }

        @JvmStatic
        fun toProgress(availability: PoiAvailabilityDomain, isBikeSharing: Boolean): PoiAvailabilityModel {
            var progress = 0
            if (isBikeSharing) {
                if (availability.totalBikeStands > 0) {
                    // Integer division truncates, so 7 of 20 gives 35 and 2 of 3 gives 66. A total
                    // of zero or less leaves progress at 0 rather than dividing by zero.
                    progress = availability.availableBikes * 100 / availability.totalBikeStands
                }
            } else {
                if (availability.totalCarPlaces > 0) {
                    progress = availability.availablePlaces * 100 / availability.totalCarPlaces
                }
            }
            return PoiAvailabilityModel(
                progress,
                availability.availablePlaces,
                availability.availablePlacesPrm,
                availability.availableBikes,
                availability.status,
            )
        }

        @JvmStatic
        fun toTripDetail(poi: PoiDomain): PoiModel {
            val address = poi.address
            val availability = poi.availability
            return PoiModel(
                poi.id,
                poi.coords,
                poi.name,
                AddressModel(
                    address.id,
                    address.name,
                    address.label,
                    address.coords ?: poi.coords,
                    address.houseNumber,
                    address.postalCode,
                    address.city,
                ),
                poi.type,
                poi.typeId,
                poi.status,
                availability?.let {
                    // Only BSS points use the stand-based percentage. Every other type uses
                    // available over total.
                    toProgress(it, poi.type == FilterCallback.BSS)
                },
                poi.providerId,
            )
        }

        @JvmStatic
        fun toStopAreaInfo(stopArea: StopAreaDomain): StopAreaModel {
            val transports = stopArea.lines.toGroupedLines()
            val grouped = stopArea.bookmarks
                .map { Pair(toRouteInfo(it.first), it.second) }
                .groupByTo(LinkedHashMap()) { Pair(it.first.commercialModeId, it.first.physicalModeId) }
            val lines = ArrayList<IsBookmarkedStationModel>()
            // Groups follow the configured mode order, and within each group lines are sorted by
            // code before being appended.
            for ((_, value) in sortByModeOrder(grouped)) {
                lines.addAll(value.map { IsBookmarkedStationModel(it.first, it.second) }.sortedBy { it.line.code })
            }
            return StopAreaModel(
                stopArea.id,
                stopArea.coords,
                stopArea.label,
                stopArea.name,
                transports,
                lines,
            )
        }

        /**
         * Only the first group after mode ordering is kept, and it is null when the stop point has
         * no lines.
         */
        @JvmStatic
        fun toLineInfo(stopPoint: StopPointDomain): StopPointModel =
            StopPointModel(
                stopPoint.id,
                stopPoint.coords,
                stopPoint.label,
                stopPoint.name,
                stopPoint.lines.toGroupedLines().firstOrNull(),
                toStopAreaInfo(stopPoint.stopArea),
            )

        @JvmStatic
        fun ArrayList<LineDomain>.toGroupedLines(): ArrayList<TransportModel> {
            val grouped = map { toRouteInfo(it) }
                .groupByTo(LinkedHashMap()) { Pair(it.commercialModeId, it.physicalModeId) }
            // Lines are grouped by commercial and physical mode, the groups are ordered by mode
            // configuration, and each group is sorted by code.
            val transports = sortByModeOrder(grouped).map { (key, value) ->
                TransportModel(
                    key.first,
                    key.second,
                    value.sortedBy { it.code },
                )
            }
            return ArrayList(transports)
        }
}
