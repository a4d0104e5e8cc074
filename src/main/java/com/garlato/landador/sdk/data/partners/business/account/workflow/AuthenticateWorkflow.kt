/*
 * Contract for a suspend authentication step whose success carries no value.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface AuthenticateWorkflow {
    suspend fun execute(params: Authenticate.Params): Result<Void>
}
