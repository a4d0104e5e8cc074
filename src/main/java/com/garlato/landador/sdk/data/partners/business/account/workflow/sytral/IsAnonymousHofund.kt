/*
 * Extends BaseIsAnonymousHofund with the account source but overrides value so that it always
 * reports false.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseIsAnonymousHofund

internal class IsAnonymousHofund(hofundAccountSource: HofundAccountSource) : BaseIsAnonymousHofund(hofundAccountSource) {

    /**
     * Returns a constant without reading the account source.
     */
    override fun value(): Boolean {
        return false
    }
}
