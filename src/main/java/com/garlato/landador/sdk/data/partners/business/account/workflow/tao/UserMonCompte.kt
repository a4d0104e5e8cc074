/*
 * Declares the user workflow for this package by passing the account source and the user mapper to
 * its base class. That class supplies all of the behaviour, and nothing here overrides it.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseUserMonCompte

class UserMonCompte(
    monCompteAccountSource: MonCompteAccountSource,
    userMonCompteMapper: UserMonCompteMapper
) : BaseUserMonCompte(monCompteAccountSource, userMonCompteMapper)
