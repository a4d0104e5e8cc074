/*
 * Extends the base Hofund account provider URL workflow with the Hofund account source it is
 * given, and adds no behavior of its own.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseAccountProviderUrlHofund

class AccountProviderUrlHofund(hofundAccountSource: HofundAccountSource): BaseAccountProviderUrlHofund(hofundAccountSource)
