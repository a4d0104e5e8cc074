/*
 * Holds the resolved feature switches and settings: on/off flags, a history limit, a default
 * LatLng location, a zoom level, and optional nested settings for bookmarks, next departures, park
 * availability and vehicle positions. Unlike the config classes, it carries no serialization
 * annotation. It compares by value across all thirteen properties.
 */
package aroundme.config

import com.google.android.gms.maps.model.LatLng

class AroundMeFeatures(
    val accountMode: Boolean,
    val bookmarkMode: AroundMeBookmark?,
    val defaultLocation: LatLng,
    val defaultZoomLevel: DefaultZoomLevel,
    val goFromGoTo: Boolean,
    val journeyMode: Boolean,
    val maxHistory: Int,
    val nextDepartures: AroundMeNextDepartures?,
    val parkAvailability: AroundMeParkAvailability?,
    val scheduleMode: Boolean,
    val stopPointSearch: Boolean,
    val trafficMode: Boolean,
    val vehiclePositions: RefreshConfig?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AroundMeFeatures) return false

        // Properties are checked in declaration order, and the first mismatch returns false.
        // Nested objects rely on their own equals.
        if (accountMode != other.accountMode) return false
        if (bookmarkMode != other.bookmarkMode) return false
        if (defaultLocation != other.defaultLocation) return false
        if (defaultZoomLevel != other.defaultZoomLevel) return false
        if (goFromGoTo != other.goFromGoTo) return false
        if (journeyMode != other.journeyMode) return false
        if (maxHistory != other.maxHistory) return false
        if (nextDepartures != other.nextDepartures) return false
        if (parkAvailability != other.parkAvailability) return false
        if (scheduleMode != other.scheduleMode) return false
        if (stopPointSearch != other.stopPointSearch) return false
        if (trafficMode != other.trafficMode) return false
        if (vehiclePositions != other.vehiclePositions) return false

        return true
    }

    /**
     * Combines the fields in declaration order with the factor 31. Booleans add 1231 for true and
     * 1237 for false, and maxHistory adds its raw value.
     */
    override fun hashCode(): Int {
        var result = accountMode.hashCode()
        result = 31 * result + (bookmarkMode?.hashCode() ?: 0)
        result = 31 * result + (defaultLocation.hashCode() ?: 0)
        result = 31 * result + defaultZoomLevel.hashCode()
        result = 31 * result + goFromGoTo.hashCode()
        result = 31 * result + journeyMode.hashCode()
        result = 31 * result + maxHistory
        // For nextDepartures and, further down, vehiclePositions, only one Int field (duration and
        // refreshDelay) feeds the hash, and a null object adds 0. Objects that differ only in
        // other fields therefore share a hash, but equals still tells them apart.
        result = 31 * result + (nextDepartures?.duration ?: 0)
        result = 31 * result + (parkAvailability?.hashCode() ?: 0)
        result = 31 * result + scheduleMode.hashCode()
        result = 31 * result + stopPointSearch.hashCode()
        result = 31 * result + trafficMode.hashCode()
        result = 31 * result + (vehiclePositions?.refreshDelay ?: 0)
        return result
    }

    override fun toString(): String {
        return "AroundMeFeatures(" +
            "accountMode=$accountMode, " +
            "bookmarkMode=$bookmarkMode, " +
            "defaultLocation=$defaultLocation, " +
            "defaultZoomLevel=$defaultZoomLevel, " +
            "goFromGoTo=$goFromGoTo, " +
            "journeyMode=$journeyMode, " +
            "maxHistory=$maxHistory, " +
            "nextDepartures=$nextDepartures, " +
            "parkAvailability=$parkAvailability, " +
            "scheduleMode=$scheduleMode, " +
            "stopPointSearch=$stopPointSearch, " +
            "trafficMode=$trafficMode, " +
            "vehiclePositions=$vehiclePositions" +
            ")"
    }
}
