/*
 * Hofund logged-in check with no overrides: BaseIsLoggedHofund receives the source and decides the
 * result, and construction stays inside this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseIsLoggedHofund

class IsLoggedHofund internal constructor(hofundAccountSource: HofundAccountSource) :
    BaseIsLoggedHofund(hofundAccountSource)
