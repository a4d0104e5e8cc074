/*
 * MonCompte account-creation step that adds nothing to BaseCreateAccountMonCompte: the
 * MonCompteAccountSource passes straight through, and only code in this module can build it.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseCreateAccountMonCompte

class CreateAccountMonCompte internal constructor(
    monCompteAccountSource: MonCompteAccountSource
) : BaseCreateAccountMonCompte(monCompteAccountSource)
