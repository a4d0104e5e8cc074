/*
 * Declares the reset-password workflow for this package by handing the account source to its base
 * class, which supplies all of its behaviour.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseResetPasswordMonCompte

class ResetPasswordMonCompte (
    monCompteAccountSource: MonCompteAccountSource
) : BaseResetPasswordMonCompte(monCompteAccountSource)
