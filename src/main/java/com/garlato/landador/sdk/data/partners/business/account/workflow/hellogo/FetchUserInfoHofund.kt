/*
 * Hofund user-info fetch step that passes both the account source and the UserHofundMapper, in
 * that order, to BaseFetchUserInfoHofund and inherits all of its behaviour, with creation kept
 * inside this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseFetchUserInfoHofund

class FetchUserInfoHofund internal constructor(
    hofundAccountSource: HofundAccountSource,
    userHofundMapper: UserHofundMapper
) :
    BaseFetchUserInfoHofund(hofundAccountSource, userHofundMapper)
