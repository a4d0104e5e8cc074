/*
 * Searches addresses matching a query through the SDK places service and maps the response to
 * places wrapped in an Outcome. It also stores the response's timezone on the shared app
 * component, so later readers see the timezone of the latest call.
 */
package app.coroutine

import app.aroundme.RequestFactory
import app.journey.mapper.JourneyMapper
import bookmark.config.AnalyticsPage
import bookmark.config.AppDependencies
import landador.io.EmptyError
import landador.io.Outcome
import ui.transport.PlacesException
import javax.net.ssl.SSLException

class PlacesFetcher {

    suspend fun fetchPlaces(
        query: String,
        page: AnalyticsPage
    ): Outcome<*> {
        val appComponent = AppDependencies.getComponent()
        return try {
            val placesService = appComponent.expertSdk.placesService.value
            val response = RequestFactory.coverageRequest(
                placesService,
                appComponent.config.coverage,
                query,
                listOf("address"),
                20,
                3,
                null,
                "com.garlato.landador.sdk.ui.bookmark",
                page.name
            )
            if (response.isSuccessful()) {
                val coverageResponse = response.body()
                // A missing body or context clears the timezone to an empty string. A null body
                // then fails the non-null assertion below, and the generic catch turns that into
                // PlacesException.
                appComponent.timezone = coverageResponse?.context?.timezone ?: ""
                val places = JourneyMapper.mapToPlaces(coverageResponse!!)
                return Outcome.success(places)
            } else {
                Outcome.failure<Any>(PlacesException())
            }
        } catch (e: SSLException) {
            // TLS failures give EmptyError rather than PlacesException, and this catch must stay
            // before the Exception one, which would otherwise take them.
            Outcome.failure<Any>(EmptyError())
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome.failure<Any>(PlacesException())
        }

    }
}
