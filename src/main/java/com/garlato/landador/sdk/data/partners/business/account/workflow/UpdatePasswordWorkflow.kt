/*
 * Suspending contract for changing a password from UpdatePassword.Params. BaseUpdatePasswordHofund
 * and BaseUpdatePasswordMonCompte implement it.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdatePassword
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface UpdatePasswordWorkflow {
    suspend fun execute(params: UpdatePassword.Params): Result<Void?>
}
