/*
 * Exposes the base logged-in check for Hofund in this package, passing the account source through
 * and adding no logic.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseIsLoggedHofund

class IsLoggedHofund(hofundAccountSource: HofundAccountSource) :
    BaseIsLoggedHofund(hofundAccountSource)
