/*
 * Runs a places autocomplete request for the configured coverage, optionally biased by the user's
 * position, and maps the result into AutoCompletionItemDomain items inside an Outcome. A
 * successful response also sets the SDK's timezone override as a side effect. SSL failures come
 * back as EmptyError, while non-success responses and any other exception come back as
 * AutoCompletionFailure.
 */
package app.coroutine2

import android.text.TextUtils
import expert.PlacesResponse
import app.autocompletion.toPlaces
import com.google.android.gms.maps.model.LatLng
import app.domain.AutoCompletionItemDomain
import journey.request.AutoCompletionFailure
import expert.ServiceRegistry
import landador.io.EmptyError
import landador.io.Outcome
import app.journey.config.AnalyticsScreen
import app.journey.config.JourneySdk
import app.aroundme.RequestFactory
import javax.net.ssl.SSLException

class PlacesSearcher {
    suspend fun searchPlaces(query: String?, myPosition: LatLng?, screen: AnalyticsScreen): Outcome<List<AutoCompletionItemDomain>> {
        return try {
            val sdk = JourneySdk.getInstance()
            val placesService = ServiceRegistry.getInstance().state.placesService.value
            val coverage = sdk.configuration.coverage
            // Longitude comes first: latitude 48.85, longitude 2.35 gives 2.35;48.85; a null
            // position sends no coordinate.
            val coord = myPosition?.let { "${it.longitude}" + TextUtils.htmlEncode(";") + "${it.latitude}" }
            // With stop point search off, null is passed and no type list is sent from here.
            val placeTypes = if(sdk.configuration.features.stopPointSearch) listOf("address", "administrative_region", "poi", "stop_point") else null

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
            if (response.isSuccessful) {
                // A null body makes this cast throw, which the generic catch turns into
                // AutoCompletionFailure.
                val result = response.body() as PlacesResponse
                // A missing timezone writes an empty string, replacing any earlier override.
                sdk.timezoneOverride = result.context?.timezone ?: ""
                Outcome(null, result.places.toPlaces())
            } else {
                Outcome(AutoCompletionFailure(), null)
            }
        } catch (e: SSLException) {
            // This catch comes first, so SSL errors yield EmptyError instead of
            // AutoCompletionFailure.
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(AutoCompletionFailure(), null)
        }
    }
}
