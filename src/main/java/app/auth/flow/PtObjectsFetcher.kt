package app.auth.flow

import app.domain.report.LineDomain
import errors.AlertsError
import expert.PtObjects
import javax.net.ssl.SSLException
import request.booleanRequest
import landador.io.EmptyError
import landador.io.Outcome
import sdk.ItemKind
import traffic.config.TrafficSdk
import storage.toLineDomains

class PtObjectsFetcher {

    suspend fun fetchPtObjects(text: String, objectKind: ItemKind): Outcome<List<LineDomain>> {
        try {
            // The search is limited to line objects in the configured coverage.
            val response = TrafficSdk.initLock.instance().api().ptObjects.booleanRequest(
                TrafficSdk.initLock.instance().configuration().coverage,
                text,
                listOf("line"),
                20,
                3,
                "com.garlato.landador.sdk.ui.traffic",
                objectKind.name
            )
            if (response.isSuccessful) {
                // This sets the shared region to the response timezone, or to an empty string when
                // it is missing, before the lines are converted.
                TrafficSdk.initLock.instance().region = response.body()?.context?.timezone ?: ""
                return Outcome(null, (response.body() as PtObjects).toLineDomains())
            } else {
                return Outcome(AlertsError(), null)
            }
        } catch (e: SSLException) {
            // SSL failures map to EmptyError; other exceptions and unsuccessful responses map to
            // AlertsError.
            return Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            return Outcome(AlertsError(), null)
        }
    }
}
