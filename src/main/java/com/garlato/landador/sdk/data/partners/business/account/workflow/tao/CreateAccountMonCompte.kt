/*
 * Extends the base MonCompte account creation so that every successful creation is followed by an
 * authentication. Both paths pass a base failure back unchanged and skip authentication. The
 * anonymous path reads the credentials back from the source's preferences. The nominative path
 * reuses the email and password it was given.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.Civility
import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseCreateAccountMonCompte
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.Result
import java.util.Date

/**
 * Workflow specific to the MonCompte account creation, it authenticates just after a successful account creation
 */

class CreateAccountMonCompte(monCompteAccountSource: MonCompteAccountSource) :
    BaseCreateAccountMonCompte(monCompteAccountSource) {

    /**
     * Built on the same source, so it reads and writes the same preferences.
     */
    private val authenticateMonCompte = AuthenticateMonCompte(monCompteAccountSource)

    override suspend fun createAnonymousAccount(): Result<Void> = super.createAnonymousAccount().run {
        if (hasFailed()) return this
        // Uses the key that AuthenticateMonCompte writes; a missing value fails with a reason
        // instead of authenticating.
        val email = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoUsername", true)
            ?: return buildFailure(Failure().apply { reason = "Can't get anonymous email" })
        val pwd = monCompteAccountSource.prefs
            .getString("sharedPrefsGarlatoPwd", true)
            ?: return buildFailure(Failure().apply { reason = "Can't get anonymous password" })
        // The authentication result becomes this method's result, so a failed login is reported
        // even though the account was created.
        authenticateMonCompte.execute(Authenticate.Params(email, pwd))
    }

    override suspend fun createNominativeAccount(
        firstname: String,
        lastname: String,
        email: String,
        password: String,
        birthdate: Date?,
        civility: Civility
    ): Result<Void> {
        super.createNominativeAccount(firstname, lastname, email, password, birthdate, civility).also {
            if (it.hasFailed()) return it
        }
        // Signs in with the caller's own credentials, so no preference lookup is needed here.
        return authenticateMonCompte.execute(Authenticate.Params(email, password))
    }
}
