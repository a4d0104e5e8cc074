/*
 * Reuses BaseResetPasswordHofund without changes, handing it the HofundAccountSource, so every
 * reset-password behaviour here is inherited.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseResetPasswordHofund

internal class ResetPasswordHofund(hofundAccountSource: HofundAccountSource) : BaseResetPasswordHofund(hofundAccountSource)
