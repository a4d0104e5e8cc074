package app.coroutine2

import android.text.TextUtils
import expert.PlacesResponse
import autocompletion.toPlaces
import com.google.android.gms.maps.model.LatLng
import domain.Place
import journey.request.EmptyResult
import network.toApiResult
import landador.io.EmptyError
import landador.io.Outcome
import sdk.AnalyticsScreen
import app.journey.config.JourneySdk
import app.aroundme.RequestFactory
import javax.net.ssl.SSLException

class PlacesSearcher {
    suspend fun searchPlaces(query: String?, myPosition: LatLng?, screen: AnalyticsScreen): Outcome<List<Place>> {
        return try {
            val sdk = JourneySdk.getInstance()
            val placesService = sdk.expertSdk.placesService.value
            val coverage = sdk.config.coverage
            // Longitude comes before latitude, joined by an html-encoded semicolon.
            val coord = myPosition?.let { "${it.longitude}" + TextUtils.htmlEncode(";") + "${it.latitude}" }
            // When filtering is off, null is passed so no type restriction is sent.
            val placeTypes = if(sdk.config.searchSettings.filterPlaceTypes) listOf("address", "administrative_region", "poi", "stop_point") else null

            val response = RequestFactory.coverageRequest(
                placesService,
                coverage,
                query,
                placeTypes,
                20,
                3,
                coord,
                "com.example.landador.sdk.ui.journey",
                screen.name
            )
            val apiResult = response.toApiResult()
            if (!apiResult.hasFailure()) {
                val result = apiResult.success as PlacesResponse
                // This is overwritten on every successful search, even when the response has no
                // timezone.
                sdk.timezoneOverride = result.context?.timezone ?: ""
                Outcome(null, result.places.toPlaces())
            } else {
                Outcome(EmptyResult(), null)
            }
        } catch (e: SSLException) {
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(EmptyResult(), null)
        }
    }
}
