/*
 * Receives a Result carrying a Wallet and passes that exact object to the FetchWalletContents
 * params callback, so failures reach it too.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.ticket.Wallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class FetchWalletContentsCallback(private val params: FetchWalletContents.Params) : (Result<Wallet>) -> Unit {
    override fun invoke(result: Result<Wallet>) {
        params.callback.onResult(result)
    }
}
