/*
 * Hofund current-user step built from a UserHofundMapper alone, with no account source, and
 * everything else comes from BaseUserHofund.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseUserHofund

class UserHofund internal constructor(userHofundMapper: UserHofundMapper) :
    BaseUserHofund(userHofundMapper)
