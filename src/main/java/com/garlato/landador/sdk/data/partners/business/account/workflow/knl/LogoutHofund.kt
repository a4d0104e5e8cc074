/*
 * Logs out in two steps: the base logout runs first, then the Justride ticket source logs out, and
 * only that second step's outcome decides the returned Result.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseLogoutHofund
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class LogoutHofund(private val justrideTicketSource: JustrideTicketSource) : BaseLogoutHofund() {
    override suspend fun execute(): Result<Void> {
        // The Result of the base logout is not checked, so the ticket logout always follows it.
        super.execute()

        val result = justrideTicketSource.logout()
        // A failed ticket logout is converted with buildFailure and returned in place of success.
        if (result.hasFailed()) {
            return result.failure().buildFailure()
        }

        return Result.success()
    }
}
