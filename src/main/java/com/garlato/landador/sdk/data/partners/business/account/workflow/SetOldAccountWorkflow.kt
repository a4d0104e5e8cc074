/*
 * Declares a synchronous execute() that takes SetOldAccount.Params and returns no value.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.interactor.SetOldAccount

interface SetOldAccountWorkflow {
    fun execute(params: SetOldAccount.Params)
}
