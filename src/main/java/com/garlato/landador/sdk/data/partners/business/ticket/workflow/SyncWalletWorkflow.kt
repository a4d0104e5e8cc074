/*
 * Contract for a suspending wallet sync that takes SyncWallet.Params and returns a Result carrying
 * no payload.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface SyncWalletWorkflow {
    suspend fun execute(params: SyncWallet.Params): Result<Void>
}
