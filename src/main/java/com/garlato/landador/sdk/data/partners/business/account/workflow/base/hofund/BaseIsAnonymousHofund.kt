/*
 * Answers whether the Hofund session is anonymous by reading the source's isAnonymous property
 * again on each call, with nothing cached here.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.IsAnonymousWorkflow

open class BaseIsAnonymousHofund(
    protected val hofundAccountSource: HofundAccountSource
) : IsAnonymousWorkflow {

    override fun value(): Boolean = hofundAccountSource.isAnonymous
}
