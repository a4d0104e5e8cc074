/*
 * MonCompte password-reset step that passes its MonCompteAccountSource to
 * BaseResetPasswordMonCompte and adds nothing else, and its internal constructor limits creation
 * to this module.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseResetPasswordMonCompte

class ResetPasswordMonCompte internal constructor(monCompteAccountSource: MonCompteAccountSource) :
    BaseResetPasswordMonCompte(monCompteAccountSource)
