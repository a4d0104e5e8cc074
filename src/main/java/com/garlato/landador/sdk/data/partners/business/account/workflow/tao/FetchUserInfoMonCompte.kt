package com.garlato.landador.sdk.data.partners.business.account.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseFetchUserInfoMonCompte

/**
 * Workflow specific to the MonCompte account
 */
class FetchUserInfoMonCompte(
    monCompteAccountSource: MonCompteAccountSource,
    userMonCompteMapper: UserMonCompteMapper
) : BaseFetchUserInfoMonCompte(monCompteAccountSource, userMonCompteMapper)
