/*
 * MonCompte user-info fetch step that passes the account source and the UserMonCompteMapper, in
 * that order, to BaseFetchUserInfoMonCompte and inherits all of its behaviour; like the other
 * classes here, its internal constructor keeps creation inside this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseFetchUserInfoMonCompte

class FetchUserInfoMonCompte internal constructor(
    monCompteAccountSource: MonCompteAccountSource,
    userMonCompteMapper: UserMonCompteMapper
) :
    BaseFetchUserInfoMonCompte(monCompteAccountSource, userMonCompteMapper)
