/*
 * Signs the Justride ticket source in with a HoFund access token. It runs the base authentication,
 * renews the stored HoFund session, saves the renewed user and tokens, then authenticates Justride
 * with the new access token as an external token. Any missing stored or returned value ends the
 * run through handleElvisCheck, which removes the stored HoFund session before failing with
 * HOFUND_REFRESH_TOKEN. The preferences of hofundAccountSource carry the refresh token and
 * password in and the new session out, so later calls read what this run wrote.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride.BaseAuthenticateJustride
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.io.Result

class AuthenticateJustride(
    justrideTicketSource: JustrideTicketSource,
    private val hofundAccountSource: HofundAccountSource
)
    : BaseAuthenticateJustride(justrideTicketSource) {

    /**
     * The base step runs first, and its failure ends the call; deviceChange is only passed on to
     * justrideTicketSource.authenticate.
     */
    suspend fun execute(deviceChange: Boolean): Result<Void> {
        super.execute().also {
            if (it.hasFailed()) {
                return it.failure().buildFailure()
            }
        }

        // Try to refresh HoFund token
        val refreshToken = hofundAccountSource.prefs.getString("hofundRefreshToken", true)
            ?: return handleElvisCheck("refreshToken")
        var hofundResponse = hofundAccountSource.refreshToken(refreshToken)

        if (hofundResponse.hasFailed()) {

            // An expired token on an anonymous account is recovered by creating a new anonymous
            // account with the stored password; any other refresh failure is returned unchanged.
            if (hofundAccountSource.isAnonymous && hofundResponse.failure().code == ReturnCode.HOFUND_EXPIRED_TOKEN) {
                val password = hofundAccountSource.prefs.getString("hofundPassword", true)
                    ?: return handleElvisCheck("password")
                // Log in again as an anonymous user
                hofundResponse = hofundAccountSource.createAnonymous(password)
                if (hofundResponse.hasFailed()) {
                    // The new failure keeps the reason from createAnonymous but reports
                    // HOFUND_REFRESH_TOKEN.
                    return buildFailure(ReturnCode.HOFUND_REFRESH_TOKEN, hofundResponse.failure().reason)
                }
            } else
                return hofundResponse.failure().buildFailure()
        }

        val hofundUser = hofundResponse.get()

        val hofundId = hofundUser.id ?: return handleElvisCheck("id")
        val hofundUsername = hofundUser.username ?: return handleElvisCheck("username")
        // A missing id_customer attribute is stored as an empty string instead of failing the
        // call.
        val hofundIdCustomer = hofundUser.attributes?.get("id_customer") as String? ?: ""
        val hofundAccessToken = hofundUser.token?.accessToken ?: return handleElvisCheck("accessToken")
        val hofundRefreshToken = hofundUser.token?.refreshToken ?: return handleElvisCheck("refreshToken")
        val hofundTokenType = hofundUser.token?.tokenType ?: return handleElvisCheck("tokenType")
        val hofundIdToken = hofundUser.token?.idToken ?: return handleElvisCheck("idToken")

        // Save HoFund User in preferences
        hofundAccountSource.prefs.apply {
            putString("hofundUsername", hofundUsername, true)
            putObject("hofundUser", hofundUser)
            putString("hofundId", hofundId, true)
            putString("hofundCustomerId", hofundIdCustomer, true)
            putString("hofundAccessToken", hofundAccessToken, true)
            putString("hofundRefreshToken", hofundRefreshToken, true)
            putString("hofundTokenType", hofundTokenType, true)
            putString("hofundIdToken", hofundIdToken, true)
        }

        // The values are already saved when this check runs, so a blank access token is stored
        // even though the call fails.
        return if (hofundAccessToken.isBlank()) {
            buildFailure(ReturnCode.MON_COMPTE_INVALID_TOKEN, "accessToken is null or blank")
        } else {

            val authenticateResponse = justrideTicketSource.authenticate(token = hofundAccessToken, doRefreshIfInternalError = true, deviceChange = deviceChange, withExternalToken = true)
            if (authenticateResponse.hasFailed()) {
                // Mapping of the Justride failure is left to the handler inherited from the base
                // class.
                handleJustrideAuthenticateError(authenticateResponse.failure())
            } else {
                Result.success()
            }
        }
    }

    /**
     * Removes the session keys written by execute, and is reached only through handleElvisCheck.
     */
    private fun cleanPreferences() {
        hofundAccountSource.prefs.run {
            remove("hofundId")
            remove("hofundUser")
            remove("hofundAccessToken")
            remove("hofundRefreshToken")
            remove("hofundTokenType")
            remove("hofundIdToken")
        }
    }

    // Failure for a missing value; the stored HoFund session is cleared
    private fun handleElvisCheck(varName: String): Result<Void> =
        buildFailureOnElvisCheck(varName, ReturnCode.HOFUND_REFRESH_TOKEN, ::cleanPreferences)
}
