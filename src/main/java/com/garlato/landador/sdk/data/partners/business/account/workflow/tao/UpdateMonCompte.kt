/*
 * Declares the account update workflow for this package by handing the account source to its base
 * class, which supplies everything.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseUpdateMonCompte

class UpdateMonCompte (monCompteAccountSource: MonCompteAccountSource)
    : BaseUpdateMonCompte(monCompteAccountSource)
