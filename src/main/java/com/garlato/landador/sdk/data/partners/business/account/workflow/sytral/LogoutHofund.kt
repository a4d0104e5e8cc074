package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseLogoutHofund

/**
 * All behaviour comes from BaseLogoutHofund.
 */
internal class LogoutHofund : BaseLogoutHofund()
