/*
 * Lets ShowWallet params act as a function of Result<Void>, so a result can be delivered straight
 * to their callback.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.ShowWallet
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Handler for [ShowWallet.Callback.onResult] use case.
 */
internal class ShowWalletResultHandler(private val params: ShowWallet.Params) : (Result<Void>) -> Unit {

    override fun invoke(result: Result<Void>) {
        // Passes the result on unchanged, with no check or conversion.
        params.callback.onResult(result)
    }
}
