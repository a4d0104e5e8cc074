/*
 * Reuses BaseUpdateHofund without changes, passing the HofundAccountSource through, so all update
 * behaviour in this package comes from the base class.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseUpdateHofund

internal class UpdateHofund(hofundAccountSource: HofundAccountSource) : BaseUpdateHofund(hofundAccountSource)
