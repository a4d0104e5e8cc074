/*
 * Contract for a suspend account creation step; a successful result carries no value.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface CreateAccountWorkflow {
    suspend fun execute(params: CreateAccount.Params): Result<Void>
}
