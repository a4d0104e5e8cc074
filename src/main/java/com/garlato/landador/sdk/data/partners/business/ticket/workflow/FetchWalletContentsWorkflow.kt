/*
 * Contract for loading a wallet asynchronously: callers pass FetchWalletContents.Params and
 * receive the Wallet wrapped in a Result.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.data.partners.business.ticket.Wallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface FetchWalletContentsWorkflow {
    suspend fun execute(params: FetchWalletContents.Params): Result<Wallet>
}
