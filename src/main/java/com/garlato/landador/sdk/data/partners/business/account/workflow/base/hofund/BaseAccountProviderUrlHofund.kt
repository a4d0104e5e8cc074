/*
 * Supplies the account provider URL by delegating to the Hofund account source; the class is open
 * so subclasses can change the lookup.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.interactor.AccountProviderUrl
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountProviderUrlWorkflow

open class BaseAccountProviderUrlHofund(
    protected val hofundAccountSource: HofundAccountSource
) : AccountProviderUrlWorkflow {

    /**
     * Both params fields go through unchanged, and no check is made here on their values.
     */
    override fun value(params: AccountProviderUrl.Params): String {
        return hofundAccountSource.providerUrl(params.provider, params.appId)
    }
}
