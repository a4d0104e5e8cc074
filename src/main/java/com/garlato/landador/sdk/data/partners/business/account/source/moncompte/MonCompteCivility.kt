/*
 * Maps the SDK's Civility to the code MonCompte requests carry, through value; from handles every
 * Civility case.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte

import com.garlato.landador.sdk.data.partners.business.account.Civility

/** Civility as the MonCompte account service writes it. */
enum class MonCompteCivility(val value: String) {
    MR("M"), MRS("MME");

    companion object {
        fun from(civility: Civility): MonCompteCivility = when (civility) {
            Civility.Mr -> MR
            Civility.Mrs -> MRS
        }
    }
}
