package com.garlato.landador.sdk.data.partners.business.account.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseIsAnonymousMonCompte

/**
 * Workflow specific to the MonCompte account
 */
class IsAnonymousMonCompte(
    monCompteAccountSource : MonCompteAccountSource
) : BaseIsAnonymousMonCompte(monCompteAccountSource)
