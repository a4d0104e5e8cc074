/*
 * Reuses BaseAuthenticateHofund without changes, handing it the HofundAccountSource, so
 * authentication behaviour here comes entirely from that base class.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseAuthenticateHofund

internal class AuthenticateHofund(hofundAccountSource: HofundAccountSource) : BaseAuthenticateHofund(hofundAccountSource)
