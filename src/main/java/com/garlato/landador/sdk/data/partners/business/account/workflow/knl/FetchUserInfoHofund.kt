/*
 * Binds the Hofund account source and user mapper to the base user-info fetch workflow, adding no
 * behaviour of its own, so all fetching and mapping happen in the base class.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseFetchUserInfoHofund

class FetchUserInfoHofund(
    hofundAccountSource: HofundAccountSource,
    userHofundMapper: UserHofundMapper
) : BaseFetchUserInfoHofund(
    hofundAccountSource,
    userHofundMapper
)
