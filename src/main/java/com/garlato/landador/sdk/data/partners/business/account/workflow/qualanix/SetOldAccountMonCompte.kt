/*
 * MonCompte step with no Hofund counterpart in this package; it wraps BaseSetOldAccountMonCompte
 * around the given source unchanged, and only this module can construct it.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseSetOldAccountMonCompte

class SetOldAccountMonCompte internal constructor(monCompteAccountSource: MonCompteAccountSource) :
    BaseSetOldAccountMonCompte(monCompteAccountSource)
