/*
 * Authenticates the user on Justride by running the base authentication step, then reading a
 * stored access token and a stored MonCompteUser from the source's prefs and passing both to the
 * source's authenticate call. A missing or blank token, or a missing user object, fails with
 * ReturnCode.MON_COMPTE_INVALID_TOKEN before authenticate is called.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteUser
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride.BaseAuthenticateJustride
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Authenticating user on Justride.
 *
 * @param justrideTicketSource a JustRideTicketSource dependency
 */
class AuthenticateJustride(justrideTicketSource: JustrideTicketSource) : BaseAuthenticateJustride(justrideTicketSource) {

    override suspend fun execute(): Result<Void> {
        // Runs the base class's execute first; its failure is passed on, so the prefs reads below
        // happen only after it succeeds.
        val isLogged = super.execute()
        if (isLogged.hasFailed()) {
            return buildFailure(isLogged.failure())
        }

        // Retrieving tokens needed for Justride (accessToken & userInfo)
        val accessToken: String? = justrideTicketSource.prefs.getString("sharedPrefsGarlatoAccessToken", true)
        // isNullOrBlank also rejects an empty or whitespace-only token, and after this early
        // return accessToken is smart-cast to non-null.
        if (accessToken.isNullOrBlank()) return buildFailure(
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "accessToken is null or blank"
        )

        // A missing user fails with the same code as a bad token, so only the message tells the
        // two cases apart.
        val monCompteUserInfo = justrideTicketSource.prefs.getObject("sharedPrefsGarlatoUserInfo", MonCompteUser::class.java) 
            ?: return buildFailure(ReturnCode.MON_COMPTE_INVALID_TOKEN, "monCompteUser is null")

        // Authenticating user on JustRide with previous retrieved tokens.
        val authenticate = justrideTicketSource.authenticate(
                token = accessToken,
                userId = monCompteUserInfo.portalTechnicalId,
                doRefreshIfInternalError = true,
                deviceChange = false,
                withExternalToken = false
        )

        // Success yields an empty Result, while an authenticate failure goes through the inherited
        // handleJustrideAuthenticateError instead of being returned as is.
        return if (!authenticate.hasFailed())
            Result.success()
        else
            this.handleJustrideAuthenticateError(authenticate.failure())
    }
}
