/*
 * Logs a MonCompte user out by sending the stored access and refresh tokens to the source, then
 * deleting the session entries from the source's prefs. If either token is null or blank, the
 * method fails early, so nothing is sent and no stored entry is removed.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.LogoutWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseLogoutMonCompte(
    protected val monCompteAccountSource: MonCompteAccountSource
) : LogoutWorkflow {

    override suspend fun execute(): Result<Nothing> {
        val accessToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoAccessToken", true)
        val refreshToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoRefreshToken", true)

        // The message records which token was missing. For example, a present access token and a
        // blank refresh token give "AccessToken: false, RefreshToken : true". Both tokens are
        // tested before the method returns.
        if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) return buildFailure(
            ReturnCode.MON_COMPTE_INVALID_TOKEN,
            "isEmpty -> AccessToken: ${accessToken.isNullOrBlank()}, RefreshToken : ${refreshToken.isNullOrBlank()}"
        )

        // The local session is cleared whatever the outcome of the remote logout
        monCompteAccountSource.logout(accessToken, refreshToken)

        // Removes user details, the stored username and password, both tokens and the account
        // status, so later reads of these keys find nothing.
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

        return Result.success()
    }
}
