/*
 * Fetches offers through the base class's execute only after a MonCompte session with usable
 * tokens is in place. A user who is not logged in gets an account created first. A logged-in user
 * with both stored tokens present has the access token refreshed. If that refresh fails, the user
 * is logged in again with the stored username and password. Each path that restores tokens writes
 * them to prefs and only then calls super.execute. Every other path returns a failure Result
 * instead of offers.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteAuth
import com.garlato.landador.sdk.data.partners.business.account.workflow.tao.CreateAccountMonCompte
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.ProductMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad.BaseGetOffersEvTechVad
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Only the MonCompte source is kept as a property, because execute reads and writes its prefs and
 * session state. The book source and the product mapper go straight to the base class.
 */
internal class GetOffersEvTechVad(
    evTechVadBookSource: EvTechVadBookSource,
    private val monCompteAccountSource: MonCompteAccountSource,
    productMapperEvTechVad: ProductMapperEvTechVad
) :
        BaseGetOffersEvTechVad(evTechVadBookSource, productMapperEvTechVad) {

    /**
     * 1. isLogged returns false => create an account, then check isLogged again
     * 2. isLogged returns true => refresh the access token with the stored refresh token
     * 3. refresh fails => authenticate MonCompte with the locally stored username & password
     * 4. authenticate ok but tokens blank => return error
     */
    override suspend fun execute(params: GetOffers.Params): Result<List<Product>> {

        // This is the logged-in branch. Both stored tokens must be non-blank before any refresh or
        // re-login is attempted.
        return if (monCompteAccountSource.isLogged()) {

            val accessToken =
                monCompteAccountSource.prefs.getString("sharedPrefsGarlatoAccessToken", true)
            val refreshToken =
                monCompteAccountSource.prefs.getString("sharedPrefsGarlatoRefreshToken", true)
            // isNullOrBlank treats null, empty and whitespace-only values alike. The stored access
            // token is only tested for blankness here and is not sent anywhere.
            val accessTokenIsEmptyOrBlank = accessToken.isNullOrBlank()
            val refreshTokenIsEmptyOrBlank = refreshToken.isNullOrBlank()
            when {
                !accessTokenIsEmptyOrBlank && !refreshTokenIsEmptyOrBlank -> {
                    // The !! is covered by the non-blank check in the branch condition. On success
                    // only the access token is replaced, and the stored refresh token is left as
                    // it was.
                    val jetonResultFailure = monCompteAccountSource.refreshAccessToken(refreshToken!!)
                    if (!jetonResultFailure.hasFailed()) {
                        monCompteAccountSource.prefs.putString(
                            "sharedPrefsGarlatoAccessToken",
                            jetonResultFailure.get() as String,
                            true
                        )
                        super.execute(params) // must replay again with new tokens
                    } else {
                        // This runs when the refresh failed. A null stored username or password
                        // returns from execute at once, with an EV_TECH_VAD_GET_OFFERS failure
                        // naming the missing value.
                        val username = monCompteAccountSource.prefs.getString(
                            "sharedPrefsGarlatoUsername",
                            true
                        ) ?: return handleElvisCheck("local username")
                        val password = monCompteAccountSource.prefs.getString(
                            "sharedPrefsGarlatoPwd",
                            true
                        ) ?: return handleElvisCheck("local password")

                        val authenticateMonCompteResult =
                            monCompteAccountSource.authenticate(
                                username,
                                password,
                                false
                            )

                        // An authentication failure is passed on as it is, without trying anything
                        // else.
                        if (authenticateMonCompteResult.hasFailed()) {
                            return buildFailure(authenticateMonCompteResult.failure())
                        }
                        val monCompteAuth = authenticateMonCompteResult.get() as MonCompteAuth

                        // The new tokens are saved only when both are non-blank. This step
                        // therefore never stores one fresh token beside a blank one.
                        if (!monCompteAuth.accessToken.isNullOrBlank() && !monCompteAuth.refreshToken.isNullOrBlank()) {
                            monCompteAccountSource.prefs.apply {
                                putString(
                                    "sharedPrefsGarlatoAccessToken",
                                    monCompteAuth.accessToken as String,
                                    true
                                )
                                putString(
                                    "sharedPrefsGarlatoRefreshToken",
                                    monCompteAuth.refreshToken as String,
                                    true
                                )
                            }
                            super.execute(params) // must replay again with new tokens
                        } else {
                            // Authentication succeeded but returned a blank token. For example, a
                            // non-blank access token with a blank refresh token gives "isEmpty ->
                            // AccessToken: false, RefreshToken: true".
                            buildFailure(
                                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                                "isEmpty -> AccessToken: ${monCompteAuth.accessToken.isNullOrBlank()}, " +
                                        "RefreshToken: ${monCompteAuth.refreshToken.isNullOrBlank()}"
                            )
                        }
                    }
                }
                else -> {
                    // This is reached when either stored token is blank, and no refresh or
                    // re-login is tried. For example, an empty access token with a non-blank
                    // refresh token gives "isEmpty -> AccessToken: true, RefreshToken : false".
                    buildFailure(
                        ReturnCode.MON_COMPTE_INVALID_TOKEN,
                        "isEmpty -> AccessToken: $accessTokenIsEmptyOrBlank, RefreshToken : $refreshTokenIsEmptyOrBlank"
                    )
                }
            }
        } else {
            // This is the not-logged-in branch. An account is created with default params, and
            // isLogged is checked again before the offers call is allowed.
            val createAccountResultFailure =
                CreateAccountMonCompte(monCompteAccountSource).execute(
                    CreateAccount.Params()
                )
            when {
                createAccountResultFailure.hasFailed() -> buildFailure(createAccountResultFailure.failure())
                monCompteAccountSource.isLogged() -> super.execute(params) // must replay again with new tokens
                else -> {
                    // Account creation reported success but left no logged-in session. The
                    // resulting generic Failure carries only a retry reason, with no return code
                    // set here.
                    DebugTracer.error("create account success but monCompteAccountSource.isLogged is false")
                    val fail = Failure()
                    fail.reason = "User not logged, try again"
                    buildFailure(fail)
                }
            }
        }
    }

    /**
     * Builds the failure for the early returns taken when a stored credential is null, tagging it
     * with the get-offers return code and the given value name.
     */
    private fun handleElvisCheck(varName: String): Result<List<Product>> {
        return buildFailureOnElvisCheck(varName, ReturnCode.EV_TECH_VAD_GET_OFFERS)
    }
}
