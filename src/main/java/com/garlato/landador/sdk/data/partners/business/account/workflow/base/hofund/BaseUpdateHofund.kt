/*
 * Updates the signed-in user's profile (first name, last name, email and attributes) through the
 * account source, using session tokens read from prefs. The name and email fields are checked when
 * all three are given. Otherwise they are taken from the stored user. If the update fails with
 * HOFUND_UPDATE, the session is renewed, first with the refresh token and then with the stored
 * username and password, and the new tokens are saved. The update is then retried once. On success
 * the returned user replaces the stored "hofundUser".
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdateInfo
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundUser
import com.garlato.landador.sdk.data.partners.business.account.workflow.UpdateWorkflow
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * The source is protected so that subclasses can use the same account source and its prefs.
 */
open class BaseUpdateHofund (protected val hofundAccountSource: HofundAccountSource) :
    UpdateWorkflow {

    override suspend fun execute(params: UpdateInfo.Params) : Result<Void> {
        val mPrefs = hofundAccountSource.prefs
        // This can be null when no user is stored, so every later use of it is null-safe.
        val hofundUser = mPrefs.getObject("hofundUser", HofundUser::class.java)
        var firstname = params.firstname
        var lastname = params.lastname
        var email = params.email

        // All three fields must be non-null to be used. If any one is null, all three are replaced
        // by the stored values, so a new first name sent with a null email is discarded.
        if (firstname != null && lastname != null && email != null) {
            val errors = mutableListOf<ParamError>()
            if (firstname.isEmpty()) errors.add(ParamError.EMPTY_FIRSTNAME)
            if (lastname.isEmpty()) errors.add(ParamError.EMPTY_LASTNAME)
            // An empty email reports only EMPTY_EMAIL. The format check runs only on a non-empty
            // value.
            if (email.isEmpty()) {
                errors.add(ParamError.EMPTY_EMAIL)
            } else if (!email.isEmailValid()) errors.add(ParamError.INVALID_EMAIL)

            // Every validation error is returned together in one failure, and no update call is
            // made.
            if (errors.isNotEmpty())
                return buildFailure(ReturnCode.HOFUND_UPDATE, errors)
        } else {
            // On récupère le firsname, lastname et/ou email
            // stocké si paramètre null
            firstname = hofundUser?.firstName
            lastname = hofundUser?.lastName
            email = hofundUser?.email
        }

        val id = mPrefs.getString("hofundId", true)
        val accessToken = mPrefs.getString("hofundAccessToken", true)
        val refreshToken = mPrefs.getString("hofundRefreshToken", true)
        val tokenType = mPrefs.getString("hofundTokenType", true)
        val idToken = mPrefs.getString("hofundIdToken", true)

        // All five session values must be present and non-blank before any network call. The
        // message flags each one as blank or not, for example "Id: false, AccessToken : true".
        if (id.isNullOrBlank() || accessToken.isNullOrBlank() || refreshToken.isNullOrBlank() ||
            tokenType.isNullOrBlank() || idToken.isNullOrBlank()
        )
            return buildFailure(
                ReturnCode.HOFUND_INVALID_TOKEN,
                "isEmpty -> Id: ${id.isNullOrBlank()}, AccessToken : ${accessToken.isNullOrBlank()}, RefreshToken : ${refreshToken.isNullOrBlank()}, TokenType : ${tokenType.isNullOrBlank()}, IdToken : ${idToken.isNullOrBlank()}"
            )

        val newAttributes = mutableMapOf<String, Any>()
        // Incoming attributes are merged into the stored user's own map. If the user or its map is
        // null, the entries are not kept, and the empty newAttributes map is sent instead.
        params.attributes?.entries?.forEach {
            hofundUser?.attributes?.put(it.key, it.value)
        }

        val innerResult = hofundAccountSource.update(
            id, firstname, lastname, email, accessToken,
            refreshToken, tokenType, idToken, hofundUser?.attributes ?: newAttributes
        )

        return when {
            !innerResult.hasFailed() -> {
                // The user returned by the source replaces the stored one, so later fallbacks see
                // the updated fields.
                mPrefs.putObject("hofundUser", innerResult.get())
                Result.success()
            }
            // Only HOFUND_UPDATE triggers session renewal. Any other failure code is returned
            // unchanged by the else branch.
            innerResult.failure().code == ReturnCode.HOFUND_UPDATE -> {

                val refreshTokenInfo =
                    hofundAccountSource.refreshToken(refreshToken)

                val user = if (!refreshTokenInfo.hasFailed())
                    refreshTokenInfo.get()
                else {
                    // Login needs both stored credentials. If either is missing, a HOFUND_UPDATE
                    // failure naming that field is returned.
                    val userName =
                        mPrefs.getString("hofundUsername", true) ?: return handleElvisCheck(
                            "username"
                        )
                    val password =
                        mPrefs.getString("hofundPassword", true) ?: return handleElvisCheck(
                            "password"
                        )

                    val invokeResult =
                        hofundAccountSource.login(
                            userName,
                            password
                        )
                    // After a failed login, the id, user and token keys are removed, while
                    // username, password and customer id stay. The login failure is then returned.
                    if (invokeResult.hasFailed()) {
                        mPrefs.remove("hofundId")
                        mPrefs.remove("hofundUser")
                        mPrefs.remove("hofundAccessToken")
                        mPrefs.remove("hofundRefreshToken")
                        mPrefs.remove("hofundTokenType")
                        mPrefs.remove("hofundIdToken")
                        return buildFailure(invokeResult.failure())
                    }

                    invokeResult.get()
                }

                val newId = user.id ?: return handleElvisCheck("id")
                // A missing "id_customer" attribute is stored as an empty string, whereas a
                // missing id or token ends the update with a failure.
                val customerId = user.attributes?.get("id_customer") as String? ?: ""
                val newAccessToken = user.token?.accessToken ?: return handleElvisCheck("accessToken")
                val newRefreshToken = user.token?.refreshToken ?: return handleElvisCheck("refreshToken")
                val newTokenType = user.token?.tokenType ?: return handleElvisCheck("tokenType")
                val newIdToken = user.token?.idToken ?: return handleElvisCheck("idToken")

                // Store the renewed session before retrying
                mPrefs.putObject("hofundUser", user)
                // The renewed session is written before the retry, so it stays saved even if the
                // retry fails.
                mPrefs.putString("hofundId", newId, true)
                mPrefs.putString("hofundCustomerId", customerId, true)
                mPrefs.putString("hofundAccessToken", newAccessToken, true)
                mPrefs.putString("hofundRefreshToken", newRefreshToken, true)
                mPrefs.putString("hofundTokenType", newTokenType, true)
                mPrefs.putString("hofundIdToken", newIdToken, true)

                // Retry
                return updateRetry(
                    newId,
                    firstname,
                    lastname,
                    email,
                    newAccessToken,
                    newRefreshToken,
                    newTokenType,
                    newIdToken,
                    hofundUser?.attributes ?: newAttributes
                )

            }
            else -> buildFailure(innerResult.failure())

        }
    }


    /**
     * The update is retried only once. A second failure is returned as is, with no further
     * renewal.
     */
    private suspend fun updateRetry(
        id: String?,
        firstname: String?,
        lastname: String?,
        email: String?,
        accessToken: String?,
        refreshToken: String?,
        tokenType: String?,
        idToken: String?,
        attributes: MutableMap<String, Any>?,
    ): Result<Void> {
        // Null attributes are sent as an empty map.
        val finalResult = hofundAccountSource.update(
            id, firstname, lastname, email, accessToken, refreshToken,
            tokenType, idToken, attributes ?: mutableMapOf()
        )

        if (finalResult.hasFailed())
            return buildFailure(finalResult.failure())

        hofundAccountSource.prefs.putObject("hofundUser", finalResult.get())

        return Result.success()
    }

    /**
     * Builds the failure for a missing required value, tagged with the variable name and
     * HOFUND_UPDATE.
     */
    private fun handleElvisCheck(varName: String): Result<Void> =
        buildFailureOnElvisCheck(varName, ReturnCode.HOFUND_UPDATE)
}
