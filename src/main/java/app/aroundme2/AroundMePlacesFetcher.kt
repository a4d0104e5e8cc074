/*
 * Runs a place search against the session's places service and returns the result as an Outcome.
 * It reads config and service from the shared AroundMeSession singleton and builds the request
 * through RequestFactory. On success it writes the reply's timezone back onto the session and maps
 * the body to place domains.
 */
package app.aroundme2

import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng
import aroundme.config.AroundMeSession
import aroundme.config.FilterType
import expert.PlacesResponse
import landador.io.EmptyError
import landador.io.Outcome
import app.aroundme.RequestFactory
import app.poi.AutoCompleteError
import app.mapper.Poi2Library
import javax.net.ssl.SSLException

class AroundMePlacesFetcher {

    /**
     * The Outcome's first slot holds the error and the second the data. An SSL failure gives
     * EmptyError; a non-success reply or any other exception gives AutoCompleteError.
     */
    suspend fun fetchAroundMePlaces(searchTerm: String, coordinates: LatLng?, searchFilter: FilterType): Outcome<Any> {
        val aroundMeSession = AroundMeSession.getInstance()
        return try {
            val sdkConfiguration = aroundMeSession.config
            val placesService = aroundMeSession.expertSdk.placesService.value
            // With stop-point search enabled, results are limited to these four types; otherwise
            // null leaves the type list unset.
            val defaultVisibleTypes = if (aroundMeSession.config.features.stopPointSearch) {
                listOf(
                    "address",
                    "administrative_region",
                    "poi",
                    "stop_point"
                )
            } else {
                null
            }

            // htmlEncode leaves ';' unchanged, so longitude 2.35 and latitude 48.85 give
            // "2.35;48.85", longitude first. Without coordinates no position is sent.
            val lonLat: String? = if (coordinates != null) {
                "${coordinates.longitude}${TextUtils.htmlEncode(";")}${coordinates.latitude}"
            } else {
                null
            }

            val response = RequestFactory.coverageRequest(
                placesService,
                sdkConfiguration.coverage,
                searchTerm,
                defaultVisibleTypes,
                20,
                3,
                lonLat,
                "com.garlato.landador.sdk.ui.aroundme",
                searchFilter.name
            )
            if (response.isSuccessful) {
                // Replaced on every successful reply, with empty text when no timezone is present.
                aroundMeSession.overrideValue = response.body()?.context?.timezone ?: ""
                // A null body makes this cast throw, and the generic catch then returns
                // AutoCompleteError.
                Outcome(null, Poi2Library.toPlaceDomains(response.body() as PlacesResponse))
            } else {
                Outcome(AutoCompleteError(), null)
            }
        } catch (exception: SSLException) {
            Outcome(EmptyError(), null)
        } catch (exception: Exception) {
            exception.printStackTrace()
            Outcome(AutoCompleteError(), null)
        }
    }
}
