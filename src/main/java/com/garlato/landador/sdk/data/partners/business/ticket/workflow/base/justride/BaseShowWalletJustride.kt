/*
 * Asks the Justride source to show the wallet. This runs synchronously, not as a suspend call, and
 * reports only success or failure with no payload.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride

import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.ShowWalletWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseShowWalletJustride(
    protected val justrideTicketSource: JustrideTicketSource
) : ShowWalletWorkflow {

    override fun execute(): Result<Void> {
        val result = justrideTicketSource.showWallet()
        // The source's failure is passed through buildFailure and returned; otherwise an empty
        // success is returned.
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }
        return Result.success()
    }
}
