/*
 * Hofund anonymity check that keeps the base class's source but overrides value(), so callers of
 * this class get false whatever the source holds.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseIsAnonymousHofund

class IsAnonymousHofund internal constructor(
    hofundAccountSource: HofundAccountSource
) :
    BaseIsAnonymousHofund(hofundAccountSource) {
    override fun value(): Boolean = false
}
