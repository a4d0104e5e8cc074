/*
 * Fetches the wallet after making sure Justride is signed in with a fresh HoFund session. When
 * HoFund is not logged in, it authenticates once and then fetches. When it is logged in, it needs
 * a stored non-blank access token, then logs Justride out and authenticates again before fetching.
 * Any failing step ends the call with its failure rebuilt.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.ticket.Wallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.WalletMapperJustRide
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride.BaseFetchWalletContents
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

class FetchWalletContentsJustride(
    justrideTicketSource: JustrideTicketSource,
    walletMapperJustRide: WalletMapperJustRide,
    private val hofundAccountSource: HofundAccountSource
) :
    BaseFetchWalletContents(justrideTicketSource, walletMapperJustRide) {

    /**
     * setHasValidTickets runs before any check, so it happens even when a later step fails.
     */
    override suspend fun execute(params: FetchWalletContents.Params): Result<Wallet> {
        justrideTicketSource.setHasValidTickets()

        // Both branches pass deviceChange = true to AuthenticateJustride.
        if (!hofundAccountSource.isLogged) {
            AuthenticateJustride(justrideTicketSource, hofundAccountSource).execute(true).also {
                if (it.hasFailed()) {
                    return it.failure().buildFailure()
                }
            }
            return super.execute(params)

        } else {
            val accessToken = hofundAccountSource.prefs.getString("hofundAccessToken", true)
            // Only the stored access token is checked here; authentication reads its own refresh
            // token from the same preferences.
            return if (accessToken.isNullOrBlank()) {
                buildFailure(ReturnCode.HOFUND_INVALID_TOKEN, "isEmpty -> AccessToken")
            } else {
                // A failed logout stops the call before authentication starts.
                justrideTicketSource.logout().also {
                    if (it.hasFailed()) {
                        return it.failure().buildFailure()
                    }
                }

                AuthenticateJustride(justrideTicketSource, hofundAccountSource).execute(true).also {
                    if (it.hasFailed()) {
                        return it.failure().buildFailure()
                    }
                }
                return super.execute(params)
            }
        }
    }
}
