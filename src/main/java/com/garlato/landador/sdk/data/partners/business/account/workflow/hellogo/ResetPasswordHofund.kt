/*
 * Hofund password-reset step that forwards its HofundAccountSource to BaseResetPasswordHofund
 * unchanged, and the internal constructor keeps creation within this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseResetPasswordHofund

class ResetPasswordHofund internal constructor(
    hofundAccountSource: HofundAccountSource
) : BaseResetPasswordHofund(hofundAccountSource)
