/*
 * Gathers two kinds of static helpers that share no state. The first kind builds strings, hashes
 * and small maps; several of these append to a builder the caller passes in, and a null argument
 * to an append becomes the text "null". The second kind are suspend wrappers. Each calls a
 * Retrofit service method with the caller's values in fixed argument positions and null or a
 * constant in the rest, then returns the service's Response unchanged. Because arguments are
 * positional, any change to a service method's parameter order means moving the values here to
 * match.
 */
package app.aroundme

import app.api.JourneysService
import app.api.LineReportsService
import app.api.LinesService
import app.api.NetworksService
import app.api.PlacesNearbyService
import app.api.PlacesService
import app.api.PoisService
import app.api.PtObjectsService
import app.api.TerminusSchedulesService
import app.api.VehiclePositionsService
import expert.Journeys
import expert.LineReports
import expert.Lines
import expert.Networks
import expert.PlacesNearby
import expert.PlacesResponse
import expert.PtObjects
import expert.Pois
import expert.TerminusSchedules
import expert.VehiclePositions1
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import kotlin.jvm.internal.Intrinsics
import org.conscrypt.OpenSSLProvider
import org.joda.time.LocalDateTime
import java.util.Collections
import retrofit2.Response

object RequestFactory {

    /**
     * Appends each list's toString output: a list of 1 and 2, separator " vs ", a list of 3 and
     * suffix "." give "[1, 2] vs [3].". A null list appends "null", and nothing is returned, so
     * the caller reads the builder.
     */
    @JvmStatic
    fun appendLists(builder: StringBuilder, list: List<*>?, separator: String?, otherList: List<*>?, suffix: String?) {
        builder.append(list)
        builder.append(separator)
        builder.append(otherList)
        builder.append(suffix)
    }

    /**
     * Booleans are written as "true" or "false", so true, "/", false, "" appends "true/false".
     */
    @JvmStatic
    fun appendBooleans(builder: StringBuilder, flag: Boolean, separator: String?, otherFlag: Boolean, suffix: String?) {
        builder.append(flag)
        builder.append(separator)
        builder.append(otherFlag)
        builder.append(suffix)
    }

    /**
     * The four parts are joined before comparing, and a null part contributes "null". So "ab",
     * null, "", "" matches only "abnull", and the match is exact and case-sensitive.
     */
    @JvmStatic
    fun equalsConcatenated(first: String?, second: String?, third: String?, fourth: String?, expected: String): Boolean {
        return expected == first + second + third + fourth
    }

    /**
     * Values outside 1 to 4 yield the four-letter string "null", not a null reference.
     */
    @JvmStatic
    fun kindName(kind: Int): String {
        return when (kind) {
            1 -> "DECLARATION"
            2 -> "FAKE_OVERRIDE"
            3 -> "DELEGATION"
            4 -> "SYNTHESIZED"
            else -> "null"
        }
    }

    /**
     * Returns 1, 2, 3 or 4 unchanged and throws NullPointerException for any other value, so 0 or
     * 5 never pass through.
     */
    @JvmStatic
    fun normalizeKind(kind: Int): Int {
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind == 4) {
                        return 4
                    }
                    throw NullPointerException()
                }
                return 3
            }
            return 2
        }
        return 1
    }

    /**
     * Int arithmetic wraps on overflow; a value hash of 5 with seed 3 and multiplier 31 gives (5 +
     * 3) * 31 = 248.
     */
    @JvmStatic
    fun hashWith(seed: Int, multiplier: Int, value: Any): Int {
        return (value.hashCode() + seed) * multiplier
    }

    /**
     * Uses the same formula as hashWith. A List's hashCode depends on its elements in order, so
     * equal lists with the same seed and multiplier hash alike.
     */
    @JvmStatic
    fun hashListWith(seed: Int, multiplier: Int, list: List<*>): Int {
        return (list.hashCode() + seed) * multiplier
    }

    @JvmStatic
    fun unexpectedValue(lazyValue: Lazy<*>, expression: String?): ClassCastException {
        // Fails with a NullPointerException when the value is missing
        Intrinsics.checkNotNullExpressionValue(lazyValue.value, expression)
        // The exception is built and returned, not thrown; throwing it is left to the caller.
        return ClassCastException()
    }

    /**
     * Produces prefix, decimal number, suffix: "id", 7, "s" gives "id7s", and a null suffix gives
     * "id7null".
     */
    @JvmStatic
    fun concatWithInt(prefix: String, number: Int, suffix: String?): String {
        val builder = StringBuilder(prefix)
        builder.append(number)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * Keys are appended through their toString, and a null key or separator appears as "null".
     */
    @JvmStatic
    fun concatWithTwoKeys(prefix: String, firstKey: Any?, separator: String?, secondKey: Any?): String {
        val builder = StringBuilder(prefix)
        builder.append(firstKey)
        builder.append(separator)
        builder.append(secondKey)
        return builder.toString()
    }

    /**
     * Builds a new string with the prefix first and the builder's current contents after it. The
     * passed builder is left unchanged, and a null one adds "null".
     */
    @JvmStatic
    fun concatBuilder(builder: StringBuilder?, prefix: String): String {
        val result = StringBuilder(prefix)
        result.append(builder as Any?)
        return result.toString()
    }

    /**
     * Mutates the passed builder, then returns its whole content, including whatever it held
     * before the call.
     */
    @JvmStatic
    fun appendCharAndGet(builder: StringBuilder, text: String?, character: Char): String {
        builder.append(text)
        builder.append(character)
        return builder.toString()
    }

    /**
     * Works like appendCharAndGet: the four parts go onto the end of the existing content and the
     * full result is returned.
     */
    @JvmStatic
    fun appendFourAndGet(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
        return builder.toString()
    }

    /**
     * Sets two provider properties in order, so if both keys are equal the second value wins. The
     * returned builder is new and empty and has no tie to the provider.
     */
    @JvmStatic
    fun putTwoEntries(provider: OpenSSLProvider, key: String, value: String, otherKey: String, otherValue: String): StringBuilder {
        provider.put(key, value)
        provider.put(otherKey, otherValue)
        return StringBuilder()
    }

    /**
     * Returns a mutable HashMap, so the caller can add more entries after the first.
     */
    @JvmStatic
    fun singletonMap(type: Class<*>, holder: Any): HashMap<Class<*>, Any> {
        val map = HashMap<Class<*>, Any>()
        map[type] = holder
        return map
    }

    /**
     * LinkedHashMap keeps insertion order, and reusing a key replaces the column but keeps its
     * position. The returned foreign key set is new and empty.
     */
    @JvmStatic
    fun putAndNewSet(map: LinkedHashMap<String, Column>, key: String, value: Column): LinkedHashSet<ForeignKey> {
        map[key] = value
        return LinkedHashSet()
    }

    @JvmStatic
    fun unmodifiableCopy(map: HashMap<Any?, Any?>): Map<Any?, Any?> {
        // Copying first means later changes to the source map do not show in the result; writing
        // to the result throws UnsupportedOperationException.
        val copy = HashMap(map)
        return Collections.unmodifiableMap(copy)
    }

    /**
     * Unlike the other append helpers, the builder comes last here; 3, "a", "b", "c" appends
     * "3abc".
     */
    @JvmStatic
    fun appendIntAndThree(number: Int, first: String?, second: String?, third: String?, builder: StringBuilder) {
        builder.append(number)
        builder.append(first)
        builder.append(second)
        builder.append(third)
    }

    @JvmStatic
    fun putBuilderEntry(builder: StringBuilder, first: String?, second: String?, provider: OpenSSLProvider, key: String) {
        builder.append(first)
        builder.append(second)
        // The stored value is the builder's entire content, so text already in it before the call
        // is included.
        provider.put(key, builder.toString())
    }

    /**
     * Forwards the parameters to computeJourneys in declaration order. Two nulls sit between
     * frequency and timeOffset, and one between depth and disruptionsActive. The call suspends
     * until the service answers, and an HTTP error status comes back inside the Response rather
     * than as an exception.
     */
    @JvmStatic
    suspend fun journeyRequest(journeysService: JourneysService, from: String, to: String?, fromType: String?, datetime: LocalDateTime?, datetimeRepresents: String?, count: Int?, maxTransfers: Int?, allowedModes: List<String>?, forbiddenUris: List<String>?, originMode: String?, minTransferTime: Int?, maxWalkingTime: Int?, maxBikeTime: Int?, maxCarTime: Int?, maxCarParkingTime: Int?, maxBikeParkingTime: Int?, maxBssDuration: Int?, maxPedestrianDuration: Int?, walkingSpeed: Float?, bikeSpeed: Float?, carSpeed: Float?, bssSpeed: Float?, taxiSpeed: Float?, ridesharingSpeed: Float?, wheelchairSpeed: Float?, allowedLines: List<String>?, forbiddenLines: List<String>?, directPath: Boolean?, directPathMode: String?, minTransfers: Int?, wheelchair: Boolean?, sortBy: String?, language: String?, maxSlowMinutes: Int?, maxTransferDuration: Int?, transportTypes: List<String>?, allowedTransportModes: List<String>?, rangeSeconds: Int?, frequency: Int?, timeOffset: Int?, debug: Boolean?, maxFirstDuration: Int?, maxLastDuration: Int?, walkTransfer: Boolean?, customPoiTypes: List<String>?, depth: Int?, disruptionsActive: Boolean?, limit: Int?, offset: Int?, scale: Int?, tilesX: Int?, tilesY: Int?, zoom: Int?, pageSize: Int?, pageNumber: Int?, maxCount: Int?, cacheKey: String?): Response<Journeys> {
        // Several service slots are always null, and the fixed string goes in the slot after maxCount.
        return journeysService.computeJourneys(from, to, fromType, datetime, datetimeRepresents, count, maxTransfers, allowedModes, forbiddenUris, originMode, minTransferTime, maxWalkingTime, maxBikeTime, maxCarTime, maxCarParkingTime, maxBikeParkingTime, maxBssDuration, maxPedestrianDuration, walkingSpeed, bikeSpeed, carSpeed, bssSpeed, taxiSpeed, ridesharingSpeed, wheelchairSpeed, allowedLines, forbiddenLines, directPath, directPathMode, minTransfers, wheelchair, sortBy, language, maxSlowMinutes, maxTransferDuration, transportTypes, allowedTransportModes, rangeSeconds, frequency, null, null, timeOffset, debug, maxFirstDuration, maxLastDuration, walkTransfer, customPoiTypes, depth, null, disruptionsActive, limit, offset, scale, tilesX, tilesY, zoom, pageSize, pageNumber, maxCount, "com.garlato.landador.sdk.ui.journey", cacheKey)
    }

    /**
     * Apart from count, startPage, filter, header and tag, the remaining slots are always null.
     */
    @JvmStatic
    suspend fun stopAreaRequest(linesService: LinesService, coverage: String, count: Int?, startPage: Int?, filter: String?, headerValue: String?, tag: String?): Response<Lines> {
        // Filter is the sixteenth argument, after twelve nulls, and headerValue and tag are the
        // last two; shifting any of them would send it as a different parameter.
        return linesService.listLines(coverage, count, startPage, null, null, null, null, null, null, null, null, null, null, null, null, filter, null, null, null, headerValue, tag)
    }

    @JvmStatic
    suspend fun placeRequest(networksService: NetworksService, coverage: String, count: Int?, headerValue: String?, tag: String?): Response<Networks> {
        // Count goes in the third slot, with null in the second; headerValue and tag are the last
        // two arguments.
        return networksService.listNetworks(coverage, null, count, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, headerValue, tag)
    }

    @JvmStatic
    suspend fun coverageRequest(placesService: PlacesService, coverage: String, query: String?, types: List<String>?, count: Int?, depth: Int?, filter: String?, headerValue: String?, tag: String?): Response<PlacesResponse> {
        // Null fills the fifth, seventh and ninth to eleventh slots, so depth is sixth and filter
        // eighth.
        return placesService.searchPlaces(coverage, query, types, count, null, depth, null, filter, null, null, null, headerValue, tag)
    }

    @JvmStatic
    suspend fun simpleRequest(poisService: PoisService, coverage: String, id: String, headerValue: String?, tag: String?): Response<Pois> {
        // Only coverage, id, headerValue and tag are sent; every slot between id and headerValue
        // is null.
        return poisService.getPoi(coverage, id, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, headerValue, tag)
    }

    /**
     * The flag sent is always true.
     */
    @JvmStatic
    suspend fun booleanRequest(ptObjectsService: PtObjectsService, coverage: String, query: String?, types: List<String>?, count: Int?, depth: Int?, headerValue: String?, tag: String?): Response<PtObjects> {
        // The true value is the eighth argument, after depth and a null.
        return ptObjectsService.searchPtObjects(coverage, query, types, count, null, depth, null, true, null, headerValue, tag)
    }

    /**
     * The flag sent is always true.
     */
    @JvmStatic
    suspend fun timedRequest(lineReportsService: LineReportsService, coverage: String, id: String, count: Int?, depth: Int?, forbiddenUris: List<String>?, datetime: LocalDateTime?, headerValue: String?, tag: String?): Response<LineReports> {
        // The true value sits seventh, between forbiddenUris and datetime.
        return lineReportsService.listLineReports(coverage, id, null, count, depth, forbiddenUris, true, datetime, null, null, null, headerValue, tag)
    }

    /**
     * Types, filter, distance, count, depth and forbiddenUris pass through.
     */
    @JvmStatic
    suspend fun pagedRequest(placesNearbyService: PlacesNearbyService, coverage: String, id: String, types: List<String>?, filter: String?, distance: Int?, count: Int?, depth: Int?, forbiddenUris: List<String>?, headerValue: String?, tag: String?): Response<PlacesNearby> {
        // Two nulls sit between depth and forbiddenUris, and two more before headerValue and tag.
        return placesNearbyService.searchPlacesNearby(coverage, id, types, filter, distance, count, depth, null, null, forbiddenUris, null, null, headerValue, tag)
    }

    @JvmStatic
    suspend fun journeyListRequest(poisService: PoisService, coverage: String, id: String, types: List<String>?, tag: String?): Response<Pois> {
        // This wrapper has no headerValue parameter. The slot just before tag, where most other
        // wrappers pass headerValue, gets the same fixed string used in journeyRequest, and types
        // goes right before it.
        return poisService.listPois(coverage, id, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, types, "com.garlato.landador.sdk.ui.journey", tag)
    }

    @JvmStatic
    suspend fun timeRequest(terminusSchedulesService: TerminusSchedulesService, coverage: String, id: String, datetime: LocalDateTime?, count: Int?, filter: String?, headerValue: String?, tag: String?): Response<TerminusSchedules> {
        // datetime is the fourth argument, count the eighth and filter the fifteenth; the rest,
        // apart from headerValue and tag, are null.
        return terminusSchedulesService.listTerminusSchedules(coverage, id, null, datetime, null, null, null, count, null, null, null, null, null, null, filter, null, null, null, headerValue, tag)
    }

    @JvmStatic
    suspend fun basicRequest(vehiclePositionsService: VehiclePositionsService, coverage: String, id: String, headerValue: String?, tag: String?): Response<VehiclePositions1> {
        // Five nulls sit between id and headerValue.
        return vehiclePositionsService.listVehiclePositions(coverage, id, null, null, null, null, null, headerValue, tag)
    }
}
