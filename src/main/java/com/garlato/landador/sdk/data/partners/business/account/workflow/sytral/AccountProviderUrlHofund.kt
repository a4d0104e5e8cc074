/*
 * Reuses BaseAccountProviderUrlHofund without changes, passing it the HofundAccountSource, so
 * every account provider URL behaviour is inherited from the base.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseAccountProviderUrlHofund

internal class AccountProviderUrlHofund(hofundAccountSource: HofundAccountSource) : BaseAccountProviderUrlHofund(hofundAccountSource)
