/*
 * Contract for showing the wallet through a plain, non-suspending call that returns a Result.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface ShowWalletWorkflow {
    fun execute(): Result<Void>
}
