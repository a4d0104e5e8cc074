/*
 * Lets SyncWallet params act as a function of Result<Void> that hands each result to their
 * callback.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class SyncWalletResultHandler(private val params: SyncWallet.Params) : (Result<Void>) -> Unit {

    override fun invoke(result: Result<Void>) {
        // The result reaches the callback exactly as received.
        params.callback.onResult(result)
    }
}
