/*
 * Declares a suspending execute() that takes UpdateInfo.Params and answers with a Result holding a
 * nullable Void.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdateInfo
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface UpdateWorkflow {
    suspend fun execute(params: UpdateInfo.Params): Result<Void?>
}
