/*
 * Reuses BaseUserHofund without changes, handing it the UserHofundMapper, so all user behaviour
 * here is inherited from the base.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseUserHofund

internal class UserHofund(userHofundMapper: UserHofundMapper) : BaseUserHofund(userHofundMapper)
