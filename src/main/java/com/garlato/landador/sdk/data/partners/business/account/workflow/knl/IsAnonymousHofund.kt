/*
 * Exposes the base anonymous-session check for Hofund in this package, passing the account source
 * through and adding no logic.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseIsAnonymousHofund

class IsAnonymousHofund(hofundAccountSource: HofundAccountSource) :
    BaseIsAnonymousHofund(hofundAccountSource)
