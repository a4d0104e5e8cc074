/*
 * Hofund account-creation step with nothing of its own: the source goes straight to
 * BaseCreateAccountHofund, and only this module can construct it.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseCreateAccountHofund

class CreateAccountHofund internal constructor(
    hofundAccountSource: HofundAccountSource
) : BaseCreateAccountHofund(hofundAccountSource)
