/*
 * Hofund logout step that takes no source and adds nothing to BaseLogoutHofund.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseLogoutHofund

class LogoutHofund internal constructor() : BaseLogoutHofund()
