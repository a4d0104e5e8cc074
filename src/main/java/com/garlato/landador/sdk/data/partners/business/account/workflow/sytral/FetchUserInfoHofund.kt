/*
 * Passes both the HofundAccountSource and the UserHofundMapper to BaseFetchUserInfoHofund and adds
 * nothing, so fetching user info and mapping it follow the base class unchanged.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.sytral

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseFetchUserInfoHofund

internal class FetchUserInfoHofund(hofundAccountSource: HofundAccountSource, userHofundMapper: UserHofundMapper) : BaseFetchUserInfoHofund(hofundAccountSource, userHofundMapper)
