/*
 * MonCompte authentication step that only forwards its MonCompteAccountSource to
 * BaseAuthenticateMonCompte, and the internal constructor limits construction to this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseAuthenticateMonCompte

class AuthenticateMonCompte internal constructor(
    monCompteAccountSource: MonCompteAccountSource
) : BaseAuthenticateMonCompte(monCompteAccountSource)
