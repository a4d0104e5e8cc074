/*
 * Answers whether a user is logged in to Hofund by reading the source's isLogged property again on
 * each call, with nothing cached.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.IsLoggedWorkflow

open class BaseIsLoggedHofund(
    protected val hofundAccountSource: HofundAccountSource
) : IsLoggedWorkflow {

    override fun value(): Boolean = hofundAccountSource.isLogged
}
