/*
 * Answers whether the MonCompte session is anonymous by calling the source's isAnonymous() on each
 * request, with no state kept in this class.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.IsAnonymousWorkflow

open class BaseIsAnonymousMonCompte(
    protected val monCompteAccountSource: MonCompteAccountSource
) : IsAnonymousWorkflow {

    override fun value(): Boolean = monCompteAccountSource.isAnonymous()
}
