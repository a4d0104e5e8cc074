/*
 * Contract that builds a URL string from AccountProviderUrl parameters.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.interactor.AccountProviderUrl

interface AccountProviderUrlWorkflow {
    fun value(params: AccountProviderUrl.Params): String
}
