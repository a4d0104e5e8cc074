/*
 * Exposes the MonCompte current user through BaseUserMonCompte unchanged: value() maps the
 * source's live user, falling back to the one saved in preferences and then to a blank-named user,
 * and only this module can construct it.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseUserMonCompte

class UserMonCompte internal constructor(
    monCompteAccountSource: MonCompteAccountSource,
    userMonCompteMapper: UserMonCompteMapper
) :
    BaseUserMonCompte(monCompteAccountSource, userMonCompteMapper)
