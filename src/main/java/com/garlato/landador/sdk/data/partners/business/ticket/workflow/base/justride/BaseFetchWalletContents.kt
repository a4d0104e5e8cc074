/*
 * Implements the wallet-contents workflow over the Justride source. It fetches the wallet contents
 * and maps them to a Wallet with the Justride wallet mapper. The source and mapper are protected
 * so subclasses can reuse them.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride

import com.garlato.landador.sdk.data.partners.business.ticket.Wallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.WalletMapperJustRide
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.FetchWalletContentsWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseFetchWalletContents(
    protected val justrideTicketSource: JustrideTicketSource,
    protected val walletMapperJustRide: WalletMapperJustRide
) : FetchWalletContentsWorkflow {

    override suspend fun execute(params: FetchWalletContents.Params): Result<Wallet> {
        val result = justrideTicketSource.fetchWalletContents()
        // On failure, the source's failure is rebuilt with buildFailure for the Result<Wallet>
        // type, and the mapper is skipped.
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }
        return Result.success(walletMapperJustRide.transform(result.get()))
    }
}
