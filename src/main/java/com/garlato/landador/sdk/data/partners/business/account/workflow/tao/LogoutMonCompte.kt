/*
 * Logs the user out by reading the stored access and refresh tokens and passing them to the
 * account source's logout. It then deletes the stored user, name, credential, token and status
 * entries, empties the local booking cart and logs out of the ticket source. It stops early with
 * an invalid-token code if either token is null or blank, before any call or deletion happens. The
 * entries are removed only after logout has been called, so both tokens are still available when
 * they are passed.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseLogoutMonCompte
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

class LogoutMonCompte (
    private val evTechVadBookSource: EvTechVadBookSource,
    private val justrideTicketSource: JustrideTicketSource,
    monCompteAccountSource: MonCompteAccountSource
) : BaseLogoutMonCompte(monCompteAccountSource) {

    override suspend fun execute(): Result<Nothing> {
        val accessToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoAccessToken", true)
        val refreshToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoRefreshToken", true)

        // Both tokens are required. The message records which one was missing: a missing access
        // token alone gives "AccessToken: true, RefreshToken : false".
        if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
            return buildFailure(
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "isEmpty -> AccessToken: ${accessToken.isNullOrBlank()}, RefreshToken : ${refreshToken.isNullOrBlank()}"
            )
        }

        monCompteAccountSource.logout(accessToken, refreshToken)

        monCompteAccountSource.prefs.apply {
            remove("sharedPrefsGarlatoUserInfo")
            remove("sharedPrefsGarlatoFirstname")
            remove("sharedPrefsGarlatoLastname")
            remove("sharedPrefsGarlatoUsername")
            remove("sharedPrefsGarlatoPwd")
            remove("sharedPrefsGarlatoAccessToken")
            remove("sharedPrefsGarlatoRefreshToken")
            remove("sharedPrefsGarlatoAccountStatus")
        }

        // on vide le panier de réservation local
        evTechVadBookSource.resetCart()

        // Si l'utilisateur se déconnecte de son compte GARLATO, nous nous déconnectons aussi de JustRide
        val result = justrideTicketSource.logout()
        // The ticket logout's failure is wrapped again with buildFailure so that it fits the
        // Result<Nothing> return type. By this point the local entries and the cart have already
        // been cleared.
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }
        return Result.success()
    }
}
