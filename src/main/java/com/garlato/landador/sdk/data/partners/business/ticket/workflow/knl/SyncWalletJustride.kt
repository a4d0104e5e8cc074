/*
 * Makes sure a Hofund account exists, then authenticates with Justride and hands off to the base
 * wallet sync. With no logged account it creates an anonymous one, checks the required id,
 * username and token fields, and stores them in the account source's prefs. With a logged account
 * it only requires a non-blank stored access token. Every failure returns early as a failure
 * Result.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride.BaseSyncWalletJustride
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.io.Result

class SyncWalletJustride constructor(
    private val hofundAccountSource: HofundAccountSource,
    justrideTicketSource: JustrideTicketSource
) : BaseSyncWalletJustride(justrideTicketSource) {

    override suspend fun execute(params: SyncWallet.Params): Result<Void> {
        // Runs before any account check, so it takes effect even when a later step fails.
        justrideTicketSource.setHasValidTickets()

        return if (!hofundAccountSource.isLogged) {
            // No logged account: create an anonymous one and store its credentials
            val anonymousResult = hofundAccountSource.createAnonymous()
            if (anonymousResult.hasFailed()) {
                return buildFailure(anonymousResult.failure())
            }
            val user = anonymousResult.get()
            // Each required field that is null ends the sync through handleElvisCheck, which also
            // clears the stored credential keys.
            val hofundId = user.id ?: return handleElvisCheck("id")
            val hofundUserName = user.username ?: return handleElvisCheck("username")
            val attributes = user.attributes
            // The customer id is optional: a null attributes map or a missing key stores an empty
            // string.
            val hofundCustomerId: String = attributes?.get("id_customer") as String? ?: ""
            val hofundAccessToken =
                user.token?.accessToken ?: return handleElvisCheck("accessToken")
            val hofundRefreshToken =
                user.token?.refreshToken ?: return handleElvisCheck("refreshToken")
            val hofundTokenType =
                user.token?.tokenType ?: return handleElvisCheck("tokenType")
            val hofundIdToken =
                user.token?.idToken ?: return handleElvisCheck("idToken")

            // These values are saved before authentication, so they stay stored even if
            // AuthenticateJustride fails.
            hofundAccountSource.prefs.run {
                putString("hofundUsername", hofundUserName, true)
                putObject("hofundUser", user)
                putString("hofundId", hofundId, true)
                putString("hofundCustomerId", hofundCustomerId, true)
                putString("hofundAccessToken", hofundAccessToken, true)
                putString("hofundRefreshToken", hofundRefreshToken, true)
                putString("hofundTokenType", hofundTokenType, true)
                putString("hofundIdToken", hofundIdToken, true)
                putBoolean("hofundIsAnonymous", true)
            }
            // The wallet sync in super.execute runs only after authentication succeeds.
            // params.deviceChange is passed through unchanged.
            val authenticateResult =
                AuthenticateJustride(justrideTicketSource, hofundAccountSource).execute(params.deviceChange)
            if (authenticateResult.hasFailed()) {
                return buildFailure(authenticateResult.failure())
            }

            return super.execute(params)
        } else {
            // Only checks that a token is stored and not blank. Its validity is left to the
            // authentication step.
            val accessToken = hofundAccountSource.prefs.getString("hofundAccessToken", true)
            if (accessToken.isNullOrBlank()) {
                return buildFailure(ReturnCode.HOFUND_INVALID_TOKEN, "isEmpty -> AccessToken")
            }

            val authenticateResult =
                AuthenticateJustride(justrideTicketSource, hofundAccountSource).execute(params.deviceChange)
            if (authenticateResult.hasFailed()) {
                return buildFailure(authenticateResult.failure())
            }
            return super.execute(params)
        }
    }

    /**
     * Removes the id, user and token entries. The username, customer id and anonymous flag are
     * left in place.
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

    /**
     * Builds a JUSTRIDE_SYNC_WALLET failure naming the missing field, with cleanPreferences passed
     * as the block to run.
     */
    private fun handleElvisCheck(varName: String): Result<Void> =
        buildFailureOnElvisCheck(varName, ReturnCode.JUSTRIDE_SYNC_WALLET) {
            cleanPreferences()
        }
}
