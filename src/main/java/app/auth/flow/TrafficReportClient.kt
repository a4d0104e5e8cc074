/*
 * Fetches line reports from LineReportsService for one line, one network or the whole coverage,
 * and returns each result as an Outcome holding either an error or a LineReportsDomain. Every
 * method reads the service and coverage from the TrafficSdk singleton and passes the current local
 * time and a count of 50. On success each method stores the response timezone in the singleton's
 * region before mapping the body. The two paged methods also pass page and modes and turn a 404
 * that has an error body into NotFoundError. Other failures become RequestFailure(9), or
 * EmptyError for TLS errors.
 */
package app.auth.flow

import app.alerts.NotFoundError
import app.alerts2.toTrafficReportDomain
import app.domain.report.LineReportsDomain
import app.api.LineReportsService
import expert.LineReports
import kotlinx.serialization.decodeFromString
import landador.io.EmptyError
import landador.io.ErrorConstants
import landador.io.LandadorRawResponse
import landador.io.Outcome
import okhttp3.ResponseBody
import org.joda.time.LocalDateTime
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import ui.transport.RequestFailure
import javax.net.ssl.SSLException

/**
 * HTTP client that fetches line reports for a single line, a single network
 * or the whole coverage, and wraps the result in an [Outcome].
 *
 *
 * Three queries are supported:
 *
 *
 *  1. fetchLineReports  → reports of the line "lines/{id}", count=50.
 *
 *  2. fetchNetworkLines → reports of the network "networks/{id}", paginated
 *     with count=50.
 *
 *  3. fetchDisruptions  → reports across the whole coverage, paginated
 *     with count=50.
 *
 *
 * Domain mapping is delegated to [toTrafficReportDomain].
 */
internal class TrafficReportClient {
    /**
     * Fetches the line reports of the line identified by [lineId].
     */
    suspend fun fetchLineReports(lineId: String, screen: ScreenKey?): Outcome<LineReportsDomain> {
        val apiHolder: TrafficSdk = TrafficSdk.getInstance()
        return try {
            val service: LineReportsService = apiHolder.apiClient.lineReportsService.value
            val lineRef = "lines/$lineId"
            val coverage: String = apiHolder.configuration.coverage
            // The time is taken at call time, so every request carries its own timestamp.
            val datetime: LocalDateTime = LocalDateTime.now()

            // Where the paged methods pass page and modes, this call passes null, so it always
            // sends the same unpaged query for the line.
            val response = service.listLineReports(
                coverage,
                lineRef,
                null, 50, null,
                null, true, datetime,
                null, null, null,
                "com.garlato.landador.sdk.ui.traffic",
                screen?.name
            )

            if (response.isSuccessful()) {
                val timezone = response.body()?.let { it.context?.timezone } ?: ""
                apiHolder.region = timezone
                val domain = (response.body() as LineReports).toTrafficReportDomain()
                Outcome(null, domain)
            } else {
                // Every non-success status, 404 included, yields the same RequestFailure(9); only
                // the paged methods treat 404 separately.
                Outcome(RequestFailure(9), null)
            }
        } catch (e: SSLException) {
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            // This handler also catches a null body on a successful response, because the cast to
            // LineReports then throws.
            Outcome(RequestFailure(9), null)
        }
    }

    /**
     * Fetches a page of line reports for all lines of the network [networkId].
     */
    suspend fun fetchNetworkLines(
        page: Int,
        networkId: String,
        modes: List<String>,
        screen: ScreenKey
    ): Outcome<LineReportsDomain> {
        val apiHolder: TrafficSdk = TrafficSdk.getInstance()
        return try {
            val service: LineReportsService = apiHolder.apiClient.lineReportsService.value
            // This is the same endpoint as fetchLineReports, but scoped by a networks/ reference,
            // so the reports cover every line of that network.
            val lineRef = "networks/$networkId"
            val coverage: String = apiHolder.configuration.coverage
            val datetime: LocalDateTime = LocalDateTime.now()

            val response = service.listLineReports(
                coverage,
                lineRef,
                null, 50, page,
                modes, true, datetime,
                null, null, null,
                "com.garlato.landador.sdk.ui.traffic",
                screen.name
            )

            if (response.isSuccessful()) {
                val timezone = response.body()?.let { it.context?.timezone } ?: ""
                apiHolder.region = timezone
                val domain = (response.body() as LineReports).toTrafficReportDomain()
                Outcome(null, domain)
            } else {
                val errorResponseBody: ResponseBody? = response.errorBody()
                if (response.code() == 404 && errorResponseBody != null) {
                    // string() consumes the OkHttp body, so it can be read only once. If the text
                    // does not decode as LandadorRawResponse, the exception reaches the general
                    // handler, which returns RequestFailure(9) instead of NotFoundError.
                    val errorJson: String = errorResponseBody.string()
                    val raw = apiHolder.apiClient.state.json.decodeFromString<LandadorRawResponse>(errorJson)
                    ErrorConstants.errorFromId(raw.error.id)
                    Outcome(NotFoundError(), null)
                } else {
                    // This covers non-404 failures and 404s that have no error body.
                    Outcome(RequestFailure(9), null)
                }
            }
        } catch (e: SSLException) {
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(RequestFailure(9), null)
        }
    }

    /**
     * Fetches a page of line reports across the whole coverage.
     */
    suspend fun fetchDisruptions(page: Int, modes: MutableList<String>?, screen: ScreenKey): Outcome<LineReportsDomain> {
        val apiHolder: TrafficSdk = TrafficSdk.getInstance()
        return try {
            val service: LineReportsService = apiHolder.apiClient.lineReportsService.value
            val coverage: String = apiHolder.configuration.coverage
            val datetime: LocalDateTime = LocalDateTime.now()

            // This region-wide query receives only the coverage and no line or network reference,
            // so reports span all lines; modes is passed through even when null.
            val response = service.listLineReportsByRegion(
                coverage,
                null,
                50, page,
                modes, true, datetime,
                null, null, null,
                "com.garlato.landador.sdk.ui.traffic",
                screen.name
            )

            if (response.isSuccessful()) {
                // As in the other methods, a missing context gives an empty region rather than
                // keeping the previous one.
                val timezone = response.body()?.let { it.context?.timezone } ?: ""

                apiHolder.region = timezone
                val domain = (response.body() as LineReports).toTrafficReportDomain()
                Outcome(null, domain)
            } else {
                val errorResponseBody: ResponseBody? = response.errorBody()
                // The 404 handling mirrors fetchNetworkLines: the error body is decoded, and the
                // result is always NotFoundError whatever error id it carries.
                if (response.code() == 404 && errorResponseBody != null) {
                    val errorJson: String = errorResponseBody.string()
                    val raw = apiHolder.apiClient.state.json.decodeFromString<LandadorRawResponse>(errorJson)
                    ErrorConstants.errorFromId(raw.error.id)
                    Outcome(NotFoundError(), null)
                } else {
                    Outcome(RequestFailure(9), null)
                }
            }
        } catch (e: SSLException) {
            // Keep this handler above the Exception handler; otherwise TLS errors would be
            // reported as RequestFailure(9).
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(RequestFailure(9), null)
        }
    }
}
