/*
 * Searches the transport-object service for lines matching the given text, tagging the request
 * with the screen name, and wraps the result in an Outcome whose first slot holds an error and
 * second the converted line domains. A failed HTTP status or any other exception yields an
 * AlertsError, while SSL failures yield an EmptyError.
 */
package app.auth.flow

import app.domain.report.LineDomain
import errors.AlertsError
import expert.PtObjects
import javax.net.ssl.SSLException
import landador.io.EmptyError
import landador.io.Outcome
import traffic.config.TrafficSdk
import app.alerts2.toLineDomains
import traffic.config.ScreenKey

internal class PtObjectsFetcher {

    suspend fun fetchPtObjects(text: String, screen: ScreenKey): Outcome<List<LineDomain>> {
        try {
            val response = TrafficSdk.getInstance().apiClient.state.ptObjectsService.value.searchPtObjects(
                TrafficSdk.getInstance().configuration.coverage,
                text,
                listOf("line"),
                20, null,
                3, null, true, null,
                "com.garlato.landador.sdk.ui.traffic",
                screen.name
            )
            if (response.isSuccessful) {
                // Stores an empty region when the body, its context or its timezone is missing.
                TrafficSdk.getInstance().region = response.body()?.context?.timezone ?: ""
                return Outcome(null, (response.body() as PtObjects).toLineDomains())
            } else {
                return Outcome(AlertsError(), null)
            }
        } catch (e: SSLException) {
            return Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            return Outcome(AlertsError(), null)
        }
    }
}
