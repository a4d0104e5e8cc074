/*
 * Fetches the wallet through the base Justride fetch only after a fresh Justride authentication.
 * It calls setHasValidTickets on the ticket source, then branches on whether the MonCompte account
 * source reports a login. When logged in, a non-blank stored token is required and the Justride
 * session is logged out before AuthenticateJustride runs. Otherwise AuthenticateJustride runs
 * directly. Any failure returns early, and the Wallet comes from the base execute.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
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
        private val monCompteAccountSource: MonCompteAccountSource
) : BaseFetchWalletContents(justrideTicketSource, walletMapperJustRide) {

    override suspend fun execute(params: FetchWalletContents.Params): Result<Wallet> {

        justrideTicketSource.setHasValidTickets()

        return if (monCompteAccountSource.isLogged()) {

            // The token comes from the MonCompte source's prefs and is only checked here;
            // AuthenticateJustride later reads the same key from the Justride source's prefs.
            val hofundAccessToken : String? = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoAccessToken", true)
            if (hofundAccessToken.isNullOrBlank())
                return buildFailure(ReturnCode.HOFUND_INVALID_TOKEN, "isEmpty -> AccessToken")

            // A failed logout aborts the fetch before any authentication is tried.
            val logout = justrideTicketSource.logout()
            if (logout.hasFailed()) return buildFailure(logout.failure())

            val authenticate = AuthenticateJustride(justrideTicketSource).execute()
            if (authenticate.hasFailed()) return buildFailure(authenticate.failure())

            super.execute(params)
        } else {
            // Not logged in, so there is no token check and no logout before authenticating.
            val authenticate = AuthenticateJustride(justrideTicketSource).execute()
            if (authenticate.hasFailed()) return buildFailure(authenticate.failure())

            super.execute(params)
        }
    }
}
