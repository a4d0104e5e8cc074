/*
 * Validates the EV TECH VAD cart only after securing a usable Mon Compte access token. It refuses
 * an empty cart, reads the stored tokens, and tries to refresh the access token. If the refresh
 * fails, it logs in again with the stored username and password, then stores both new tokens.
 * Every path that reaches the base class's validateCart first writes an access token to the
 * preferences. Failures come back as Results carrying MON_COMPTE or EV_TECH_VAD return codes.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.CartItemMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad.BaseValidateCartEvTechVad
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Refreshes the Mon Compte credentials, then validates the cart.
 */
internal class ValidateCartEvTechVad(
    evTechVadBookSource: EvTechVadBookSource,
    // Data layer
    internal var monCompteAccountSource: MonCompteAccountSource,
    // Mapper
    cartItemMapperEvTechVad: CartItemMapperEvTechVad
) : BaseValidateCartEvTechVad(
    evTechVadBookSource, cartItemMapperEvTechVad
) {

    override suspend fun execute(): Result<List<CartItem>> {

        // First check is to validate that cart is not empty
        if (evTechVadBookSource.cart.isEmpty()) {
            // Checked before any token work, so an empty cart never triggers a refresh or a login.
            return buildFailure(ReturnCode.EV_TECH_VAD_EMPTY_CART)
        }

        // Request credentials
        var accessToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoAccessToken", true)
        var refreshToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoRefreshToken", true)

        // This fails when both tokens are missing; with just one present, the refresh below
        // is still attempted if a refresh token is stored.
        if (accessToken.isNullOrBlank() && refreshToken.isNullOrBlank()) {

            return buildFailure(
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "isEmpty -> " +
                        "AccessToken: " + accessToken.isNullOrBlank() + ", " +
                        "RefreshToken : " + refreshToken.isNullOrBlank()
            )
        }

        // Retrieve acessToken from refreshToken
        val refreshAccessTokenResult = monCompteAccountSource.refreshAccessToken(
            refreshToken ?: return buildFailure(
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "isEmpty -> " +
                        "AccessToken: " + accessToken.isNullOrBlank() + ", " +
                        "RefreshToken : " + true
            )
        )

        // A failed refresh falls back to a full login; the refresh failure itself is not returned,
        // only the login's outcome.
        if (refreshAccessTokenResult.hasFailed()) {

            // Proceed user login
            val username = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoUsername", true)
                ?: return handleElvisCheck("local username")
            val password = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoPwd", true)
                ?: return handleElvisCheck("local password")
            val authenticateResult =
                monCompteAccountSource.authenticate(username, password, false)

            if (authenticateResult.hasFailed()) {
                return buildFailure(authenticateResult.failure())
            }

            accessToken = authenticateResult.get().accessToken
            refreshToken = authenticateResult.get().refreshToken

            // Both tokens from the login must be non-blank before they overwrite the stored ones;
            // otherwise nothing is stored and the cart is not validated.
            if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {

                return buildFailure(
                    ReturnCode.MON_COMPTE_INVALID_TOKEN,
                    "isEmpty -> " +
                            "AccessToken: " + accessToken.isNullOrBlank() + ", " +
                            "RefreshToken: " + refreshToken.isNullOrBlank()
                )
            }

            // Store retrieved auth infos into local shared prefs
            monCompteAccountSource.prefs.putString("sharedPrefsGarlatoAccessToken", accessToken, true)
            monCompteAccountSource.prefs.putString("sharedPrefsGarlatoRefreshToken", refreshToken, true)

            return this.validateCart()
        }

        // A successful refresh replaces only the access token; the stored refresh token is left as
        // it was.
        accessToken = refreshAccessTokenResult.get()

        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoAccessToken", accessToken, true)

        return this.validateCart()
    }

    /**
     * Wraps a missing-value failure under EV_TECH_VAD_VALIDATE_REMOTE_CART, naming the missing
     * item, for example "local username".
     */
    private fun handleElvisCheck(varName: String): Result<List<CartItem>> =
        buildFailureOnElvisCheck(varName, ReturnCode.EV_TECH_VAD_VALIDATE_REMOTE_CART)
}
