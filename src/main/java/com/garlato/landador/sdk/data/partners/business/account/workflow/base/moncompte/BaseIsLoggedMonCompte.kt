/*
 * Answers whether a MonCompte user is logged in by calling the source's isLogged() on each
 * request, with no state kept in this class.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.IsLoggedWorkflow

open class BaseIsLoggedMonCompte(
    protected val monCompteAccountSource: MonCompteAccountSource
) : IsLoggedWorkflow {

    override fun value(): Boolean = monCompteAccountSource.isLogged()
}
