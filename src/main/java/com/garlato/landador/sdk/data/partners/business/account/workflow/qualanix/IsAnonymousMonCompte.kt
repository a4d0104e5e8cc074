/*
 * MonCompte anonymity check that, unlike the Hofund variant, does not override value(), so the
 * answer comes from BaseIsAnonymousMonCompte and the given source.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseIsAnonymousMonCompte

class IsAnonymousMonCompte internal constructor(
    monCompteAccountSource: MonCompteAccountSource
) :
    BaseIsAnonymousMonCompte(monCompteAccountSource)
