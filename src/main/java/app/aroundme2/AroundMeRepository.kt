/*
 * Fetches nearby free-floating vehicles, points of interest, stop areas, stop points, one POI's
 * opening data and transit lines from services held by the AroundMeSession singleton, converting
 * each successful body through Poi2Library. Each call reads its service and coverage from the
 * session and, for position queries, builds a coordinate string of longitude then latitude joined
 * by an HTML-encoded semicolon. Results come back as an Outcome whose first slot holds a Failure
 * and second the data. Successful place, POI and line responses overwrite the session's
 * overrideValue with the response timezone, so the last such call wins. SSL errors map to
 * EmptyError; any other exception maps to a failure specific to the method.
 */
package app.aroundme2

import aroundme.config.AroundMeSession
import aroundme.config.FilterType
import android.text.TextUtils
import app.aroundme.RequestFactory
import app.mapper.Poi2Library
import app.poi.PoiError
import app.poi.StopAreaError
import app.poi.StopPointError
import com.google.android.gms.maps.model.LatLng
import expert.FreeFloatings
import expert.Line
import expert.PlacesNearby
import expert.Pois
import javax.net.ssl.SSLException
import landador.io.EmptyError
import landador.io.Failure
import landador.io.Outcome
import ui.transport.RequestFailure

/**
 * Holds no state of its own; everything shared lives in AroundMeSession.
 */
class AroundMeRepository {
    suspend fun getFreeFloatings(center: LatLng, filter: List<String>, zoom: Float, filterType: FilterType): Outcome<*> {
        return try {
            var service = AroundMeSession.getInstance().expertSdk.freeFloatingsNearbyService.value
            val coverage = AroundMeSession.getInstance().config.coverage

            // The zoom level is converted to a distance by zoomToRadius before sending, and 1000
            // is passed alongside it on every nearby request.
            var response = (service.listFreeFloatingsNearby(
                coverage,
                "coord/${center.longitude}" + TextUtils.htmlEncode(";") + "${center.latitude}",
                filter,
                zoomToRadius(zoom),
                1000,
                null,
                null,
                "com.garlato.landador.sdk.ui.aroundme",
                filterType.name
                ))

            return if (response.isSuccessful) {
                // A null body makes the cast throw, which lands in the general catch and yields
                // RequestFailure.
                Outcome(null, Poi2Library.toFreeFloatings(response.body() as FreeFloatings))
            } else Outcome(RequestFailure(), null)
        } catch (ssl: SSLException) {
            Outcome(EmptyError(), null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Outcome(RequestFailure(), null)
        }
    }

    suspend fun getPlacesNearby(radius: Float, location: LatLng, filterType: FilterType, types: ArrayList<String>): Outcome<*> {
        return try {
            // For ["Bus", "Tram"] this yields "physical_mode.id=Bus or physical_mode.id=Tram"; an
            // empty list yields "".
            val physicalMode = types.joinToString(" or ") { value -> "physical_mode.id=$value" }
            if (physicalMode.isBlank()) {
                // An empty types list returns an empty result without any network call.
                Outcome(null, listOf<Any>())
            } else {
                val service = AroundMeSession.getInstance().expertSdk.placesNearbyService.value
                val coverage = AroundMeSession.getInstance().config.coverage
                // The radius argument is treated as a zoom level here and converted the same way
                // as in getFreeFloatings.
                val response = RequestFactory.pagedRequest(service, coverage, "coord/${location.longitude}" + TextUtils.htmlEncode(";") + "${location.latitude}", listOf("poi"), physicalMode,
                    zoomToRadius(radius), 1000, null, listOf("bss_stands", "car_park"), "com.garlato.landador.sdk.ui.aroundme", filterType.name)

                        if (response.isSuccessful) {
                        // An absent context or timezone stores an empty string rather than keeping
                        // the previous value.
                        AroundMeSession.getInstance().overrideValue = response.body()?.context?.timezone ?: ""
                        Outcome(null, Poi2Library.toPoiList(response.body() as PlacesNearby))
                    } else Outcome(PoiError(), null)
            }
        } catch (ssl: SSLException) {
            Outcome(EmptyError(), null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Outcome(PoiError(), null)
        }
    }

    suspend fun getStopAreas(radius: Float, location: LatLng, filterType: FilterType, types: ArrayList<String>): Outcome<*> {
        return try {
            // reduce leaves the first element unprefixed, and the request prepends the prefix, so
            // ["Bus", "Tram"] becomes "physical_mode.id=Bus or physical_mode.id=Tram"; an empty
            // list makes reduce throw, which is caught and reported as StopAreaError.
            val physicalMode = types.reduce { acc, value -> acc + " or physical_mode.id=" + value }
            val service = AroundMeSession.getInstance().expertSdk.placesNearbyService.value
            val coverage = AroundMeSession.getInstance().config.coverage
            val response = RequestFactory.pagedRequest(service, coverage, "coord/${location.longitude}" + TextUtils.htmlEncode(";") + "${location.latitude}", listOf("stop_area"), "physical_mode.id=$physicalMode",
                zoomToRadius(radius), 1000, 3, null, "com.garlato.landador.sdk.ui.aroundme", filterType.name)

            if (response.isSuccessful) {
                AroundMeSession.getInstance().overrideValue = response.body()?.context?.timezone ?: ""
                // The requested types are passed on so the conversion can use them alongside the
                // response.
                Outcome(null, Poi2Library.toStopAreas(response.body() as PlacesNearby, types))
            } else Outcome(StopAreaError(), null)
        } catch (ssl: SSLException) {
            Outcome(EmptyError(), null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Outcome(StopAreaError(), null)
        }
    }

    suspend fun getStopPoints(radius: Float, location: LatLng, filterType: FilterType, types: ArrayList<String>): Outcome<*> {
        return try {
            // Same filter construction as getStopAreas; an empty list throws and ends as
            // StopPointError.
            val physicalMode = types.reduce { acc, value -> acc + " or physical_mode.id=" + value }
            val service = AroundMeSession.getInstance().expertSdk.placesNearbyService.value
            val coverage = AroundMeSession.getInstance().config.coverage
            val response = (RequestFactory.pagedRequest(service, coverage, "coord/${location.longitude}" + TextUtils.htmlEncode(";") + "${location.latitude}", listOf("stop_point"), "physical_mode.id=$physicalMode",
                zoomToRadius(radius), 1000, 3, null, "com.garlato.landador.sdk.ui.aroundme", filterType.name))
            if (response.isSuccessful) {
                AroundMeSession.getInstance().overrideValue = response.body()?.context?.timezone ?: ""
                Outcome(null, Poi2Library.toStopPoints(response.body() as PlacesNearby, types))
            } else Outcome(StopPointError(), null)
        } catch (ssl: SSLException) {
            Outcome(EmptyError(), null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Outcome(StopPointError(), null)
        }
    }

    suspend fun getPois(id: String, filterType: FilterType): Outcome<*> {
        return try {
            val service = AroundMeSession.getInstance().expertSdk.poisService.value
            val coverage = AroundMeSession.getInstance().config.coverage
            val response = RequestFactory.simpleRequest(service, coverage, id, "com.garlato.landador.sdk.ui.aroundme", filterType.name)
            if (response.isSuccessful) {
                AroundMeSession.getInstance().overrideValue = response.body()?.context?.timezone ?: ""
                // Only the first POI is used; an empty list makes first() throw, which the general
                // catch turns into RequestFailure(17).
                Outcome(null, Poi2Library.toPoiOpening((response.body() as Pois).pois.first()))
            } else Outcome(RequestFailure(17), null)
        } catch (ssl: SSLException) {
            Outcome(EmptyError(), null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Outcome(RequestFailure(17), null)
        }
    }

    suspend fun getLines(types: ArrayList<String>, filterType: FilterType): Outcome<*> {
        return try {
            val service = AroundMeSession.getInstance().expertSdk.linesService.value
            val coverage = AroundMeSession.getInstance().config.coverage
            // Unlike getPlacesNearby, an empty types list still sends a request, with an empty
            // filter string.
            val physicalMode = types.joinToString(" or ") { value -> "physical_mode.id=$value" }
            val response = RequestFactory.stopAreaRequest(service, coverage, null, null, physicalMode,
                "com.garlato.landador.sdk.ui.aroundme", filterType.name)
            if (response.isSuccessful) {
                val body = response.body()
                AroundMeSession.getInstance().overrideValue = body?.context?.timezone ?: ""
                // A null lines field makes this cast throw and the general catch returns
                // RequestFailure.
                val newLines = Poi2Library.toLines(response.body()?.lines as List<Line>)
                Outcome(null, newLines)
            } else {
                val failure: Failure = RequestFailure()
                // Only this non-success path sets a reason on the failure.
                failure.reason = "unable to fetch line"
                Outcome(failure, null)
            }
        } catch (ssl: SSLException) {
            Outcome(EmptyError(), null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Outcome(RequestFailure(), null)
        }
    }

    /**
     * Placed in the companion so callers can convert zoom without a repository instance.
     */
    companion object {
        // Converts a map zoom level into the search distance sent with nearby requests.
        fun zoomToRadius(zoom: Float): Int {
            // Zoom 13 gives 3000, zoom 15 gives 3000 - 725 = 2275, zoom 14.5 gives 2456.25
            // truncated to 2456, zoom 11 gives 3725, and zooms above about 21.28 produce negative
            // values.
            return (3000 - ((zoom - 13) * 362.5)).toInt()
        }
    }
}
