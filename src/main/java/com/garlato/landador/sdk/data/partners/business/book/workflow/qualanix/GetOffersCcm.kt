/*
 * Loads the shop's product offers. When no account is logged in, it first creates an anonymous
 * account, signs in with it and fetches its user record. The credentials and both tokens are
 * stored encrypted in the account source's prefs, and the user's portalTechnicalId is used to
 * request fare offers. Each step returns the first failure it meets unchanged, and a fresh product
 * list replaces the DataManager cache.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseGetOffersCcm
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmFareOffer
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.generateRandomString
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class GetOffersCcm(
    ccmBookSource : CcmBookSource,
    private val monCompteAccountSource: MonCompteAccountSource,
    getOfferMapperCcm: GetOfferMapperCcm
) : BaseGetOffersCcm(ccmBookSource, getOfferMapperCcm) {

    /**
     * A logged-in user goes straight to the base class's offer loading; otherwise the steps below
     * run in order, because each needs the output of the one before.
     */
    override suspend fun execute(params: GetOffers.Params): Result<List<Product>> {

        // Both are assigned only on the anonymous branch; the logged-in branch returns first, so
        // they are always set before authenticate reads them.
        val email : String
        val password : String

        if (monCompteAccountSource.isLogged()) {

            return super.execute(params)

        } else {

            // Not logged in: create an anonymous account with a generated password
            password = generateRandomString (8)

            val anonymousAccountResponse = monCompteAccountSource.createAnonymousAccount(password)

            if (anonymousAccountResponse.hasFailed()) {

                return buildFailure(
                    anonymousAccountResponse.failure()
                )

            }

            // The new account's email, read from the creation report, becomes the login name
            // paired with the generated password.
            email = anonymousAccountResponse.get().report?.internetAccount?.email as String

        }

        // Credentials are written to prefs only after this call succeeds, so a failed login leaves
        // no stored username or password.
        val authenticateResponse = monCompteAccountSource.authenticate(email,password, saveInfo = false)

        if (authenticateResponse.hasFailed()) {

            return buildFailure(
                authenticateResponse.failure()
            )

        }

        monCompteAccountSource.prefs.apply {

            putString("sharedPrefsGarlatoUsername", email, encrypted = true)
            putString("sharedPrefsGarlatoPwd", password, encrypted = true)

        }

        val auth = authenticateResponse.get()

        val accessToken = auth.accessToken

        // A null, empty or whitespace-only access token is reported as MON_COMPTE_INVALID_TOKEN,
        // even though authentication itself succeeded.
        if (accessToken.isNullOrBlank()) {

            return buildFailure (
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "isEmpty -> AccessToken"
            )

        } else {

            with(monCompteAccountSource.prefs) {

                putString("sharedPrefsGarlatoAccessToken", auth.accessToken as String, encrypted = true)
                putString("sharedPrefsGarlatoRefreshToken", auth.refreshToken as String, encrypted = true)

            }

        }

        val userResponse = monCompteAccountSource.fetchUserInfo(auth.accessToken as String,saveUser = false)

        if (userResponse.hasFailed()) {

            return buildFailure(
                userResponse.failure()
            )

        }

        return loadProductList(monCompteAccountSource.getUser()?.portalTechnicalId as String, inAdaptedToCard = true, forceLoad = true)

    }

    /**
     * Returns the cached DataManager product list unless it is empty or forceLoad is set; the only
     * call here passes true, so this path always refetches.
     */
    private suspend fun loadProductList(
        userId: String?,
        inAdaptedToCard: Boolean,
        forceLoad: Boolean
    ): Result<List<Product>> {

        if (
            DataManager.instance.productList.isEmpty()
            || forceLoad
        ) {

            val ccr = ccmBookSource.productGetFareOfferList(userId, inAdaptedToCard)

            if (ccr.hasFailed()) {

                return buildFailure(
                    ccr.failure()
                )

            }

            // Runs only after a successful fare-offer response, so a failed request leaves the
            // shop timeout as it was.
            ccmBookSource.setShopTimeout()

            @Suppress("UNCHECKED_CAST")
            val jpl = getOfferMapperCcm.transform((ccr.get() as CcmFareOffer).productContract)
                    as ArrayList<Product>

            with (DataManager.instance) {

                productList = jpl

            }

            // The local cart is emptied each time a new list replaces the cache; a cache hit
            // leaves it untouched.
            CartManager.instance.dropLocalCart()

            return Result.success(jpl)

        } else {

            return Result.success(DataManager.instance.productList)

        }

    }
    
}
