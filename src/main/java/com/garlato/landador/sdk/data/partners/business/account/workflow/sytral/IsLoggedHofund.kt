/*
 * Reuses BaseIsLoggedHofund without changes, passing it the HofundAccountSource, so the logged-in
 * check comes entirely from the base class.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseIsLoggedHofund

internal class IsLoggedHofund(hofundAccountSource: HofundAccountSource) : BaseIsLoggedHofund(hofundAccountSource)
