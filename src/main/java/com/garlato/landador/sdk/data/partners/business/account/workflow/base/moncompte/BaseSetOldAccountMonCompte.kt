/*
 * Hands the previous account's login and password to the MonCompte source, passing the fields by
 * name. No validation happens here and nothing is returned to the caller.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.interactor.SetOldAccount
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.SetOldAccountWorkflow

open class BaseSetOldAccountMonCompte(
    protected val monCompteAccountSource: MonCompteAccountSource
) : SetOldAccountWorkflow {

    override fun execute(params: SetOldAccount.Params) {
        monCompteAccountSource.setOldAccount(oldLogin = params.oldLogin, oldPassword = params.oldPassword)
    }

}
