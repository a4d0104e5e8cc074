/*
 * Hofund authentication step that only forwards its HofundAccountSource to BaseAuthenticateHofund,
 * and the internal constructor limits creation to this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseAuthenticateHofund

class AuthenticateHofund internal constructor(
    hofundAccountSource: HofundAccountSource
) : BaseAuthenticateHofund(hofundAccountSource)
