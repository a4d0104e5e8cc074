/*
 * MonCompte logged-in check with no overrides: BaseIsLoggedMonCompte receives the
 * MonCompteAccountSource and produces the answer, and instances come only from this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseIsLoggedMonCompte

class IsLoggedMonCompte internal constructor(monCompteAccountSource: MonCompteAccountSource) :
    BaseIsLoggedMonCompte(monCompteAccountSource)
