/*
 * Reuses BaseUpdatePasswordHofund without changes, passing it the HofundAccountSource, so the
 * whole password-update behaviour comes from that base class.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseUpdatePasswordHofund

internal class UpdatePasswordHofund(hofundAccountSource: HofundAccountSource) : BaseUpdatePasswordHofund(hofundAccountSource)
