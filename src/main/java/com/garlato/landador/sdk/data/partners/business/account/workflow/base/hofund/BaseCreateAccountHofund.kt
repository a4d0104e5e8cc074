/*
 * Chooses between two account kinds. If any of firstname, lastname, email or password is null or
 * blank, it creates an anonymous account through HofundAccountSource and stores its username,
 * user, id, customer id and tokens with hofundIsAnonymous set to true. No password is stored for
 * that account. Otherwise it creates a named account and then signs in by running
 * BaseAuthenticateHofund, which stores that session instead.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.CreateAccountWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Creates a nominative account and logs it in when the identity is complete, otherwise an
 * anonymous account whose session is stored.
 */
open class BaseCreateAccountHofund(protected val hofundAccountSource: HofundAccountSource) : CreateAccountWorkflow {

    override suspend fun execute(params: CreateAccount.Params): Result<Void> {
        val firstname = params.firstname
        val lastname = params.lastname
        val email = params.email
        val password = params.password
        // One blank field is enough to go anonymous. For example, firstname "Ana" with lastname "
        // " creates an anonymous account, and the given email and password are ignored.
        if (firstname.isNullOrBlank() || lastname.isNullOrBlank() || email.isNullOrBlank() || password.isNullOrBlank()) {
            val result = hofundAccountSource.createAnonymous()
            if (result.hasFailed()) return buildFailure(result.failure())
            val user = result.get()
            // The token is checked before the with block. The username and id are checked inside
            // it, so a missing one leaves the earlier writes in place.
            val token = user.token ?: return missing("token")
            with(hofundAccountSource.prefs) {
                putString("hofundUsername", user.username ?: return missing("username"), true)
                putObject("hofundUser", user)
                putString("hofundId", user.id ?: return missing("id"), true)
                putString("hofundCustomerId", user.attributes?.get("id_customer") as String? ?: "", true)
                putString("hofundAccessToken", token.accessToken ?: return missing("accessToken"), true)
                putString("hofundRefreshToken", token.refreshToken ?: return missing("refreshToken"), true)
                putString("hofundTokenType", token.tokenType ?: return missing("tokenType"), true)
                putString("hofundIdToken", token.idToken ?: return missing("idToken"), true)
                putBoolean("hofundIsAnonymous", true)
            }
            return Result.success()
        }
        // Past the check, Kotlin smart-casts the four fields to non-null. attributes are copied
        // into a new mutable map, and null becomes an empty one.
        val created = hofundAccountSource.create(firstname, lastname, email, password, params.attributes?.toMutableMap() ?: mutableMapOf())
        if (created.hasFailed()) return buildFailure(created.failure())
        // Signs in with the email as username on the same source. Its email check can still fail,
        // with HOFUND_AUTHENTICATE, after the account was created.
        return BaseAuthenticateHofund(hofundAccountSource).execute(Authenticate.Params(email, password))
    }

    /**
     * Unlike BaseAuthenticateHofund, no cleanup block is passed, so a missing field removes no
     * stored key.
     */
    private fun missing(varName: String): Result<Void> = buildFailureOnElvisCheck(varName, ReturnCode.HOFUND_CREATE)
}
