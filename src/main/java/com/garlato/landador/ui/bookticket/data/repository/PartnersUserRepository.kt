/*
 * Gives the domain layer the current Partners user and its account actions. The profile getters
 * read user() on every call, and each returns an empty string when there is no user or the field
 * is null. logout and createAnonymousAccount both attach the callback to their params, start the
 * Partners call and suspend in awaitCallback until it reports back. Each then returns a plain
 * success or passes the failure on.
 */
package com.garlato.landador.ui.bookticket.data.repository

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.interactor.Logout
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.io.awaitCallback
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository

import javax.inject.Inject

class PartnersUserRepository @Inject constructor() : UserRepository {

    override fun email(): String = Partners.getInstance().user()?.email.orEmpty()

    override fun name(): String = Partners.getInstance().user()?.fullName.orEmpty()

    override fun portalTechnicalId(): String = Partners.getInstance().user()?.portalTechnicalId.orEmpty()

    /**
     * A session that is logged in but anonymous counts as unknown.
     */
    override fun isKnown(): Boolean =
        Partners.getInstance().isLogged() && !Partners.getInstance().isAnonymous()

    override suspend fun logout(): Result<Void> {
        val params = Logout.Params()
        val result = awaitCallback<Void> {
            params.attach(it)
            Partners.getInstance().logout(params)
        }
        // The Void payload is dropped, so callers only learn whether the logout succeeded or why
        // it failed.
        if (result.hasFailed()) {
            return Result.fail(result.failure())
        }
        return Result.success()
    }

    /**
     * Same suspend-and-forward pattern as logout, here for CreateAccount.
     */
    override suspend fun createAnonymousAccount(): Result<Void> {
        val params = CreateAccount.Params()
        val result = awaitCallback<Void> {
            params.attach(it)
            Partners.getInstance().createAccount(params)
        }
        if (result.hasFailed()) {
            return Result.fail(result.failure())
        }
        return Result.success()
    }
}
