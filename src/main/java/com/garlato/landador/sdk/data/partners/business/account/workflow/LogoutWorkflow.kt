/*
 * Suspending logout contract: BaseLogoutHofund implements it by clearing the stored Hofund keys.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.engine.toolbox.io.Result

interface LogoutWorkflow {
    suspend fun execute(): Result<Void>
}
