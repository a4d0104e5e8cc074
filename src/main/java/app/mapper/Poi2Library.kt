/*
 * Converts the transit API's place, poi, line and free-floating answers into around-me domain
 * objects through stateless functions that share no state. toPlaceDomains sends each
 * auto-completion place, by its embedded type, to toAddressDomain, an inline poi conversion,
 * toStopAreaDomain or toStopPointDomain. toPoiList, toStopAreas and toStopPoints run the same
 * converters over a places-nearby answer. toStopPointDomain builds its stop area through
 * toStopAreaDomain, which converts lines through toLines and toLineDomain. Required fields are
 * enforced by casts that throw, so one bad entry ends the whole conversion rather than being
 * skipped.
 */
package app.mapper

import app.domain2.AddressDomain
import app.domain2.AutoCompletionDomain
import app.domain2.FreeFloatingDomain
import app.domain2.LineDomain
import app.domain2.PoiAvailabilityDomain
import app.domain2.PoiDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.poi.BikeStationStatus
import app.poi.FilterCallback
import aroundme.config.AroundMeSession
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.google.android.gms.maps.model.LatLng
import expert.Address
import expert.Coord
import expert.FreeFloatingType
import expert.FreeFloatings
import expert.FreeFloatingsCoord
import expert.Line
import expert.PlacesNearby
import expert.PlacesResponse
import expert.Poi
import expert.StandsStatus
import expert.StopArea
import expert.StopPoint
import freefloating.VehicleType

/**
 * Maps the transit API's answers (places nearby, pois, free floatings, lines) to the around-me
 * domain models.
 */
object Poi2Library {
        /**
         * Coordinate, latitude and longitude must all be present. A missing one fails the Double
         * cast and throws.
         */
        @JvmStatic
        fun toAddressDomain(address: Address, postalCode: String, city: String): AddressDomain {
            val id = address.id
            val name = address.name
            val label = address.label
            val coord = address.coord
            val latitude = coord?.lat?.toDouble() as Double
            val longitude = coord?.lon?.toDouble() as Double
            val position = LatLng(latitude, longitude)
            // The postal code and city come from the caller, which takes them from an
            // administrative region it picked, not from the address itself; the house number
            // passes through unchanged.
            return AddressDomain(city, position, id, address.houseNumber, label, name, postalCode)
        }

        /**
         * The coordinate must be present. An unlisted or null type maps to OTHER.
         */
        @JvmStatic
        fun toFreeFloatings(response: FreeFloatings): ArrayList<FreeFloatingDomain> {
            val freeFloatings = response.freeFloatings
            // Sized to the input because every free floating gives exactly one domain entry; none
            // is filtered out.
            val result = ArrayList<FreeFloatingDomain>(freeFloatings.size)
            for (freeFloating in freeFloatings) {
                // The cast, not a null check, enforces the coordinate, so one free floating
                // without it ends the whole list.
                val coord = freeFloating.coord as FreeFloatingsCoord
                val type = freeFloating.type
                val kind = when (type) {
                    FreeFloatingType.BIKE -> VehicleType.BIKE
                    FreeFloatingType.CAR -> VehicleType.CAR
                    FreeFloatingType.MOTORSCOOTER -> VehicleType.MOTORSCOOTER
                    FreeFloatingType.OTHER -> VehicleType.OTHER
                    FreeFloatingType.SCOOTER -> VehicleType.SCOOTER
                    FreeFloatingType.STATION -> VehicleType.STATION
                    else -> VehicleType.OTHER
                }
                val id = freeFloating.id
                val position = LatLng(coord.lat.toDouble(), coord.lon.toDouble())
                val publicId = freeFloating.publicId
                val deeplink = freeFloating.deeplink
                val batteryLevel = freeFloating.battery
                val propulsion = freeFloating.propulsion
                val providerName = freeFloating.providerName
                // The API's distance value goes into the domain's range slot.
                val range = freeFloating.distance
                // Arguments are positional in the constructor's order (battery, position,
                // deeplink, range, id, ...), which differs from the order the values were read
                // above; a swap between two arguments of the same type would still compile.
                result.add(
                    FreeFloatingDomain(
                        batteryLevel,
                        position,
                        deeplink,
                        range,
                        id,
                        propulsion,
                        providerName,
                        publicId,
                        kind
                    )
                )
            }
            return result
        }

        /**
         * Blank colors fall back to "000000". physicalModes must not be empty, or first() throws.
         * Opening and closing times are parsed with "HHmmss" only when non-blank; otherwise they
         * stay null.
         */
        @JvmStatic
        fun toLineDomain(line: Line): LineDomain {
            val closing = line.closingTime
            val opening = line.openingTime
            // The zone comes from the shared AroundMeSession instance at call time, so the parsed
            // opening and closing times depend on that session's state.
            val zoneId = AroundMeSession.getInstance().getTimezone()
            val id = line.id
            val code = line.code
            // A var so that a blank color can be overwritten in place; the text color gets the
            // same fallback through a separate val.
            var color = line.color
            if (color.isBlank()) {
                color = "000000"
            }
            val textColor = line.textColor
            val resolvedTextColor = if (textColor.isBlank()) "000000" else textColor
            val commercialMode = line.commercialMode
            // A missing commercial mode or network yields empty id and name strings, never null.
            val commercialModeId = commercialMode?.id ?: ""
            val commercialModeName = commercialMode?.name ?: ""
            val network = line.network
            val networkId = network?.id ?: ""
            val networkName = network?.name ?: ""
            val physicalModeId = line.physicalModes.first().id
            // The pattern reads hours, minutes and seconds only, so a value such as "053000" is
            // read as 05:30:00 in the session zone.
            val openingTime = if (!opening.isBlank()) DateAndPagerHelpers.parseDateTime(opening, "HHmmss", zoneId) else null
            val closingTime = if (!closing.isBlank()) DateAndPagerHelpers.parseDateTime(closing, "HHmmss", zoneId) else null
            val geojson = line.geojson
            val coordinates = geojson?.coordinates
            // Each geojson segment becomes its own list of points, but the segments are flattened
            // into one list when LineDomain is built, so the breaks between segments are lost.
            val shapes: List<List<LatLng>> = if (coordinates != null) {
                val segments = ArrayList<List<LatLng>>(coordinates.size)
                for (segment in coordinates) {
                    // Each coordinate goes through Float before Double, so it keeps only float
                    // precision, about seven significant digits; a value that is not a Number
                    // fails its cast and throws.
                    val points = ArrayList<LatLng>(segment.size)
                    for (point in segment) {
                        // Geojson points are stored as [longitude, latitude]
                        points.add(
                            LatLng(
                                (point[1] as Number).toFloat().toDouble(),
                                (point[0] as Number).toFloat().toDouble()
                            )
                        )
                    }
                    segments.add(points)
                }
                segments
            } else {
                emptyList()
            }
            // Closing time comes first and opening time near the end; the fallback color and the
            // resolved text color are passed, not the raw values.
            return LineDomain(
                closingTime,
                code,
                color,
                commercialModeId,
                commercialModeName,
                id,
                shapes.flatten(),
                networkId,
                networkName,
                openingTime,
                physicalModeId,
                resolvedTextColor
            )
        }

        @JvmStatic
        fun toLines(lines: List<Line>): ArrayList<LineDomain> {
            // Converts in input order; a single line with no physical mode makes toLineDomain
            // throw and aborts the whole list.
            val result = ArrayList<LineDomain>(lines.size)
            for (line in lines) {
                result.add(toLineDomain(line))
            }
            return result
        }

        /**
         * -1 marks a missing value. The car park takes precedence over the stands for available
         * places. A missing stands status maps to UNKNOWN.
         */
        @JvmStatic
        fun toPoiOpening(poi: Poi): PoiAvailabilityDomain {
            val stands = poi.stands
            val carPark = poi.carPark
            // Example: a car park reporting 12 free places together with stands reporting 5 gives
            // 12; stands alone give 5; neither gives -1.
            val available = if (carPark != null) carPark.available else if (stands != null) stands.availablePlaces else -1
            // Occupied and total places come only from the car park, and bike and stand counts
            // only from the stands, so a poi with just one of the two gets -1 in the other's
            // fields.
            val occupied = if (carPark != null) carPark.occupied else -1
            val availableBikes = if (stands != null) stands.availableBikes else -1
            val totalStands = if (stands != null) stands.totalStands else -1
            val totalPlaces = if (carPark != null) carPark.totalPlaces else -1
            val status = stands?.status
            // Maps by enum constant; toPoiList and toPlaceDomains reach the same result by
            // matching the lowercased constant name.
            val bikeStatus = when (status) {
                StandsStatus.CLOSED -> BikeStationStatus.CLOSED
                StandsStatus.OPEN -> BikeStationStatus.OPEN
                StandsStatus.UNAVAILABLE -> BikeStationStatus.UNAVAILABLE
                else -> BikeStationStatus.UNKNOWN
            }
            return PoiAvailabilityDomain(available, occupied, availableBikes, bikeStatus, totalStands, totalPlaces)
        }

        /**
         * Every place must carry a POI with a coordinate, type id and address. A missing one
         * throws rather than being skipped.
         */
        @JvmStatic
        fun toPoiList(nearby: PlacesNearby): ArrayList<PoiDomain> {
            val places = nearby.placesNearby
            val result = ArrayList<PoiDomain>(places.size)
            for (place in places) {
                val poi = place.poi as Poi
                val poiType = poi.poiType
                val coord = poi.coord as Coord
                val stands = poi.stands
                // The status goes through its lowercased name; a missing stands object or status
                // falls through to UNKNOWN.
                val statusValue = stands?.status?.name?.lowercase()
                val status = when (statusValue) {
                    "open" -> BikeStationStatus.OPEN
                    "unavailable" -> BikeStationStatus.UNAVAILABLE
                    "closed" -> BikeStationStatus.CLOSED
                    else -> BikeStationStatus.UNKNOWN
                }
                // Everything up to the first colon is dropped, e.g.
                // "poi_type:amenity:bicycle_rental" becomes "amenity:bicycle_rental", which
                // selects BSS; any other key, or a null type, selects OTHER.
                val typeKey = poiType?.id?.substringAfter(":")
                val transportMode = if (typeKey == "amenity:bicycle_rental") FilterCallback.BSS
                else if (typeKey == "amenity:parking") FilterCallback.CAR_PARK else FilterCallback.OTHER
                // The city (level 8) region, else the first one
                val region = poi.administrativeRegions.firstOrNull { it.level == 8 } ?: poi.administrativeRegions.firstOrNull()
                val id = poi.id
                val name = poi.name
                val position = LatLng(coord.lat.toDouble(), coord.lon.toDouble())
                // The type id keeps its full prefix. The transport mode above used a null-safe
                // chain, so this cast is what throws when the poi type or its id is missing.
                val typeId = poiType?.id as String
                val poiAddress = poi.address as Address
                // With no administrative region, the address gets an empty zip code and city
                // instead of failing.
                val zipCode = region?.zipCode ?: ""
                val city = region?.name ?: ""
                val addressDomain = toAddressDomain(poiAddress, zipCode, city)
                // toPoiOpening reads the stands again for the counts; the status above is computed
                // separately and passed to PoiDomain on its own.
                val standsDomain = toPoiOpening(poi)
                // The network is read from the free-form properties map; an absent key becomes an
                // empty string when PoiDomain is built.
                val network = poi.properties["network"]
                result.add(
                    PoiDomain(
                        addressDomain,
                        standsDomain,
                        position,
                        id,
                        name,
                        network ?: "",
                        status,
                        transportMode,
                        typeId
                    )
                )
            }
            return result
        }

        /**
         * A non-empty lines argument replaces the stop area's own lines. Each line is grouped
         * under the first id in physicalModeIds that it has. Example: ids ["b", "a"] and line
         * modes [a, b] put the line under b. Lines with no matching mode are dropped.
         */
        @JvmStatic
        fun toStopAreaDomain(stopArea: StopArea, lines: List<Line>, physicalModeIds: List<String>): StopAreaDomain {
            val coord = stopArea.coord
            // toStopPointDomain passes the stop point's own lines here, so its stop area lists
            // only those; toStopAreas and toPlaceDomains pass an empty list and get every line of
            // the stop area.
            val sourceLines = if (lines.isEmpty()) stopArea.lines else lines
            // A LinkedHashMap keeps modes in the order they are first met, which fixes the output
            // order; the null key collects lines that match no filter id.
            val linesByMode = LinkedHashMap<expert.PhysicalMode?, MutableList<Line>>()
            for (line in sourceLines) {
                val mode = if (physicalModeIds.isNotEmpty()) {
                    physicalModeIds.firstNotNullOfOrNull { modeId ->
                        line.physicalModes.firstOrNull { it.id == modeId }
                    }
                } else {
                    // With no filter, the line's first physical mode is used. first() throws when
                    // a line has none.
                    line.physicalModes.first()
                }
                // Grouping relies on the PhysicalMode key's equals and hashCode, so equal mode
                // objects coming from different lines share one group.
                linesByMode.getOrPut(mode) { ArrayList() }.add(line)
            }
            val linesWithMode = LinkedHashMap<expert.PhysicalMode?, MutableList<Line>>()
            // Drops the null group. Example: filter ["a"] with line L1 having modes [a, b] and L2
            // having [c] gives {a: [L1], null: [L2]}, and only L1 is kept.
            for ((mode, modeLines) in linesByMode) {
                if (mode != null) {
                    linesWithMode[mode] = modeLines
                }
            }
            // Example: lines A (mode a), B (mode b) and C (mode a) come out as A, C, B.
            val lineDomains = ArrayList<LineDomain>()
            // The output follows the first-seen order of modes, not the input line order.
            for ((_, modeLines) in linesWithMode) {
                lineDomains.addAll(toLines(modeLines))
            }
            // The coordinate is checked only after the lines are converted, so a stop area without
            // one throws after that work is done.
            val latitude = coord?.lat?.toDouble() as Double
            val longitude = coord?.lon?.toDouble() as Double
            val position = LatLng(latitude, longitude)
            return StopAreaDomain(arrayListOf(), position, stopArea.id, stopArea.label, lineDomains, stopArea.name)
        }

        /**
         * Every place must carry a stop area, or its cast throws.
         */
        @JvmStatic
        fun toStopAreas(nearby: PlacesNearby, physicalModeIds: List<String>): List<StopAreaDomain> {
            val places = nearby.placesNearby
            // An empty answer returns an empty list instead of a new ArrayList, unlike the other
            // list converters here.
            if (places.isNotEmpty()) {
                val result = ArrayList<StopAreaDomain>(places.size)
                for (place in places) {
                    val stopArea = place.stopArea as StopArea
                    // An empty line list means each stop area keeps all of its own lines, filtered
                    // and grouped by the caller's mode ids.
                    result.add(toStopAreaDomain(stopArea, emptyList(), physicalModeIds))
                }
                return result
            }
            return emptyList()
        }

        /**
         * The stop area is built from this stop point's lines. An empty mode filter falls back to
         * the stop point's own physical modes.
         */
        @JvmStatic
        fun toStopPointDomain(stopPoint: StopPoint, physicalModeIds: List<String>): StopPointDomain {
            val lines = stopPoint.lines
            val id = stopPoint.id
            val label = stopPoint.label
            val name = stopPoint.name
            val coord = stopPoint.coord
            val latitude = coord?.lat?.toDouble() as Double
            val longitude = coord?.lon?.toDouble() as Double
            val position = LatLng(latitude, longitude)
            // The stop point's lines are converted twice: here in input order for the stop point
            // itself, and again inside toStopAreaDomain, grouped by mode and possibly filtered.
            val lineDomains = toLines(lines)
            // The stop point must carry its stop area; a missing one fails this cast and throws.
            val stopArea = stopPoint.stopArea as StopArea
            var modeIds = physicalModeIds
            // Example: an empty filter and a stop point with modes [a, b] make its stop area keep
            // the lines that serve a or b, each under a when it has it, else b; a line serving
            // only c is dropped.
            if (modeIds.isEmpty()) {
                modeIds = stopPoint.physicalModes.map { it.id }
            }
            val stopAreaDomain = toStopAreaDomain(stopArea, lines, modeIds)
            return StopPointDomain(position, id, label, name, lineDomains, stopAreaDomain)
        }

        /**
         * Every place must carry a stop point, or its cast throws.
         */
        @JvmStatic
        fun toStopPoints(nearby: PlacesNearby, physicalModeIds: List<String>): ArrayList<StopPointDomain> {
            val places = nearby.placesNearby
            val result = ArrayList<StopPointDomain>(places.size)
            for (place in places) {
                val stopPoint = place.stopPoint as StopPoint
                // The same mode filter goes to every stop point, and an empty one lets each stop
                // point fall back to its own modes.
                result.add(toStopPointDomain(stopPoint, physicalModeIds))
            }
            return result
        }

        /**
         * Only "address", "poi", "stop_area" and "stop_point" are handled. Places with another
         * type, or whose payload is missing, are dropped from the result.
         */
        @JvmStatic
        fun toPlaceDomains(response: PlacesResponse): ArrayList<AutoCompletionDomain> {
            val places = response.places
            val result = ArrayList<AutoCompletionDomain>()
            for (place in places) {
                val embeddedType = place.embeddedType
                val address = place.address
                // Dispatch uses the lowercased enum constant name, so ADDRESS matches "address"
                // and so on; any other constant lands in the last branch, which drops the place.
                val type = embeddedType.name.lowercase()
                var placeDomain: AutoCompletionDomain? = null
                // Declared without initializers; Kotlin requires each branch to assign all four
                // exactly once before they are read.
                val addressDomain: AddressDomain?
                val stopArea: StopAreaDomain?
                val stopPoint: StopPointDomain?
                val poi: PoiDomain?
                if (type == "address") {
                    val regions = address?.administrativeRegions
                    // The city (level 8) region, else the first one
                    val region = regions?.firstOrNull { it.level == 8 } ?: regions?.firstOrNull()
                    // An address is kept only when a matching administrative region was found.
                    // Otherwise the place is dropped.
                    addressDomain = if (region != null && address != null) {
                        // The region's zip code and name are used as they are, with no
                        // empty-string fallback, because a missing region drops the place instead.
                        Poi2Library.toAddressDomain(address, region.zipCode, region.name)
                    } else {
                        null
                    }
                    stopArea = null
                    stopPoint = null
                    poi = null
                } else if (type == "poi") {
                    val poiModel = place.poi
                    // This is the same per-place conversion toPoiList runs, written inline;
                    // changing one without the other makes nearby and auto-completion pois differ.
                    poi = if (poiModel != null) {
                        val poiType = poiModel.poiType
                        // The POI must carry a coordinate, a type id and an address. A missing one
                        // fails its cast and stops the whole conversion.
                        val coord = poiModel.coord as Coord
                        val stands = poiModel.stands
                        val statusValue = stands?.status?.name?.lowercase()
                        val status = when (statusValue) {
                            "open" -> BikeStationStatus.OPEN
                            "unavailable" -> BikeStationStatus.UNAVAILABLE
                            "closed" -> BikeStationStatus.CLOSED
                            else -> BikeStationStatus.UNKNOWN
                        }
                        // Keeps everything after the first colon. Example:
                        // "poi_type:amenity:parking" gives "amenity:parking". An id with no colon
                        // is kept whole.
                        val typeKey = poiType?.id?.substringAfter(":")
                        val transportMode = if (typeKey == "amenity:bicycle_rental") FilterCallback.BSS
                        else if (typeKey == "amenity:parking") FilterCallback.CAR_PARK else FilterCallback.OTHER
                        // The same choice as toPoiList: the city-level region, else the first one,
                        // else none.
                        val region = poiModel.administrativeRegions.firstOrNull { it.level == 8 } ?: poiModel.administrativeRegions.firstOrNull()
                        val id = poiModel.id
                        val name = poiModel.name
                        val position = LatLng(coord.lat.toDouble(), coord.lon.toDouble())
                        val typeId = poiType?.id as String
                        val poiAddress = poiModel.address as Address
                        val zipCode = region?.zipCode ?: ""
                        val city = region?.name ?: ""
                        val poiAddressDomain = Poi2Library.toAddressDomain(poiAddress, zipCode, city)
                        val standsDomain = Poi2Library.toPoiOpening(poiModel)
                        val network = poiModel.properties["network"]
                        PoiDomain(
                            poiAddressDomain,
                            standsDomain,
                            position,
                            id,
                            name,
                            network ?: "",
                            status,
                            transportMode,
                            typeId
                        )
                    } else {
                        null
                    }
                    addressDomain = null
                    stopArea = null
                    stopPoint = null
                } else if (type == "stop_area") {
                    val stopAreaModel = place.stopArea
                    stopArea = if (stopAreaModel != null) {
                        // With empty line and filter lists, the stop area keeps its own lines,
                        // each under its first physical mode, and a line with no mode throws.
                        Poi2Library.toStopAreaDomain(stopAreaModel, emptyList(), emptyList())
                    } else {
                        null
                    }
                    addressDomain = null
                    stopPoint = null
                    poi = null
                } else if (type == "stop_point") {
                    val stopPointModel = place.stopPoint
                    // The empty filter makes the stop point's stop area use the stop point's own
                    // physical modes.
                    stopPoint = if (stopPointModel != null) Poi2Library.toStopPointDomain(stopPointModel, emptyList()) else null
                    addressDomain = null
                    stopArea = null
                    poi = null
                } else {
                    addressDomain = null
                    stopArea = null
                    stopPoint = null
                    poi = null
                }
                // Each branch sets at most one of the four payloads, so every kept entry carries
                // exactly one of them.
                if (addressDomain != null || poi != null || stopArea != null || stopPoint != null) {
                    placeDomain = AutoCompletionDomain(addressDomain, poi, stopArea, stopPoint)
                }
                if (placeDomain != null) {
                    result.add(placeDomain)
                }
            }
            // The kept places stay in input order.
            return result
        }
}
