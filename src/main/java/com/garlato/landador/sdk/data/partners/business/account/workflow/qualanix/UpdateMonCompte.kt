/*
 * MonCompte update step with no logic of its own: the MonCompteAccountSource is forwarded to
 * BaseUpdateMonCompte, and the internal constructor confines creation to this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseUpdateMonCompte

class UpdateMonCompte internal constructor(monCompteAccountSource: MonCompteAccountSource) :
    BaseUpdateMonCompte(monCompteAccountSource)
