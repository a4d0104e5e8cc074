/*
 * Creates a Hofund account, anonymously or with the user's details depending on whether all four
 * credential fields are non-blank. The anonymous path asks the source for a new user, requires
 * each identity and token field, and stores them with an anonymous flag in the source's prefs. The
 * named path checks the email, then either upgrades a logged-in anonymous session using tokens
 * read back from those prefs, or creates a new account and signs in with the same email and
 * password. transformAccount therefore depends on the values that createAnonymousAccount stored.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseCreateAccountHofund
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.engine.toolbox.io.Result

class CreateAccountHofund(hofundAccountSource: HofundAccountSource) :
    BaseCreateAccountHofund(hofundAccountSource) {

    /**
     * Built over the same source and used only after a fresh named create, to sign in with the new
     * credentials.
     */
    private val authenticateHofund = AuthenticateHofund(hofundAccountSource)

    override suspend fun execute(params: CreateAccount.Params): Result<Void> {
        val firstname = params.firstname
        val lastname = params.lastname
        val email = params.email
        val password = params.password

        // All four fields must be non-blank. For example, a blank password with the other three
        // set still falls through to anonymous creation, and the given names and attributes are
        // dropped.
        return if (!firstname.isNullOrBlank() && !lastname.isNullOrBlank() && !email.isNullOrBlank() && !password.isNullOrBlank()) {
            // Copies the attributes into a mutable map, or starts an empty one when they are null,
            // so the source always receives a map.
            val customData = params.attributes?.toMutableMap() ?: mutableMapOf()
            createNominativeAccount(firstname, lastname, email, password, customData)
        } else {
            createAnonymousAccount()
        }
    }

    private suspend fun createAnonymousAccount(): Result<Void> {
        val createAnonymousResult = hofundAccountSource.createAnonymous()

        // A source failure is passed on unchanged before anything is stored.
        if (createAnonymousResult.hasFailed()) {
            return buildFailure(createAnonymousResult.failure())
        }

        val user = createAnonymousResult.get()

        // Each required field that is missing ends the call through handleElvisCheck, and nothing
        // is written to prefs on this path.
        val id = user.id ?: return handleElvisCheck("id")
        val username = user.username ?: return handleElvisCheck("username")
        // The customer id is optional and becomes an empty string when the attributes or the key
        // are absent.
        val customerId = user.attributes?.get("id_customer") as String? ?: ""

        val accessToken = user.token?.accessToken ?: return handleElvisCheck("accessToken")

        val refreshToken = user.token?.refreshToken ?: return handleElvisCheck("refreshToken")

        val outh2TokenType = user.token?.tokenType ?: return handleElvisCheck("tokenType")

        val outh2IdToken = user.token?.idToken ?: return handleElvisCheck("idToken")

        // String keys are written with a true flag, and transformAccount reads them back with the
        // same flag.
        hofundAccountSource.prefs.run {
            putString("hofundUsername", username, true)
            putObject("hofundUser", user)
            putString("hofundId", id, true)
            putString("hofundCustomerId", customerId, true)
            putString("hofundAccessToken", accessToken, true)
            putString("hofundRefreshToken", refreshToken, true)
            putString("hofundTokenType", outh2TokenType, true)
            putString("hofundIdToken", outh2IdToken, true)
            putBoolean("hofundIsAnonymous", true)
        }

        return Result.success()
    }

    private suspend fun createNominativeAccount(
        firstname: String,
        lastname: String,
        email: String,
        password: String,
        customData: MutableMap<String, Any>
    ): Result<Void> {
        val arguments = mutableListOf<ParamError>()
        // Only the email format is checked here; the other fields were only required to be
        // non-blank by execute.
        if (!email.isEmailValid()) {
            arguments.add(ParamError.INVALID_EMAIL)
        }

        if (arguments.isNotEmpty()) {
            return buildFailure(
                ReturnCode.HOFUND_CREATE,
                arguments
            )
        }

        // An upgrade needs the session to be both anonymous and logged in; otherwise a separate
        // account is created.
        return if (hofundAccountSource.isAnonymous && hofundAccountSource.isLogged) {
            transformAccount(firstname, lastname, email, password, customData)
        } else {
            val result = hofundAccountSource.create(firstname, lastname, email, password, customData)
            if (result.hasFailed()) {
                buildFailure(result.failure())
            } else {
                // The sign-in result becomes the overall result, so a successful create followed
                // by a failed sign-in reports failure.
                authenticateHofund.execute(
                    Authenticate.Params(
                        email,
                        password
                    )
                )
            }
        }
    }

    private suspend fun transformAccount(
        firstname: String,
        lastname: String,
        email: String,
        password: String,
        customData: MutableMap<String, Any>
    ): Result<Void> {
        // Reads back the keys stored by createAnonymousAccount, using the same flag.
        val customerId = hofundAccountSource.prefs.getString("hofundCustomerId", true) as String
        val accessToken = hofundAccountSource.prefs.getString("hofundAccessToken", true) as String
        val refreshToken = hofundAccountSource.prefs.getString("hofundRefreshToken", true) as String
        val outhToken = hofundAccountSource.prefs.getString("hofundTokenType", true) as String
        val idToken = hofundAccountSource.prefs.getString("hofundIdToken", true) as String

        val result = hofundAccountSource.transform(
            customerId,
            firstname,
            lastname,
            email,
            password,
            customData,
            accessToken,
            refreshToken,
            outhToken,
            idToken
        )

        // A transform failure is returned as is; on success this method changes nothing in prefs.
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }
        return Result.success()
    }

    /**
     * Removes the session and token keys; the username, customer id and anonymous flag are not
     * among them.
     */
    private fun cleanPreferences() {
        hofundAccountSource.prefs.run {
            remove("hofundId")
            remove("hofundUser")
            remove("hofundAccessToken")
            remove("hofundRefreshToken")
            remove("hofundTokenType")
            remove("hofundIdToken")
        }
    }

    /**
     * Builds a failure that names the missing field under HOFUND_CREATE and hands over
     * cleanPreferences as the cleanup to run.
     */
    private fun handleElvisCheck(varName: String): Result<Void> {
        return buildFailureOnElvisCheck(varName, ReturnCode.HOFUND_CREATE, ::cleanPreferences)
    }
}
