/*
 * Reuses BaseCreateAccountHofund without changes, passing it the HofundAccountSource, so the whole
 * account-creation behaviour comes from the base class.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseCreateAccountHofund

internal class CreateAccountHofund(hofundAccountSource: HofundAccountSource) : BaseCreateAccountHofund(hofundAccountSource)
