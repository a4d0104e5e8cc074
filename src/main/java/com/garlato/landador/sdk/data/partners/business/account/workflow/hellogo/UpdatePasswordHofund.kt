/*
 * Hofund password-update step that hands its HofundAccountSource to BaseUpdatePasswordHofund and
 * inherits all of its behaviour, with creation restricted to this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseUpdatePasswordHofund

class UpdatePasswordHofund internal constructor(
    hofundAccountSource: HofundAccountSource
) : BaseUpdatePasswordHofund(hofundAccountSource)
