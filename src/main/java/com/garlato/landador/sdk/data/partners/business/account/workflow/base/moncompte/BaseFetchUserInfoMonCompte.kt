/*
 * Fetches the user with the stored access token and maps it to UserInfo. When the fetch fails with
 * MON_COMPTE_FETCH_DO_RETRY, it refreshes the token once, stores the new one and fetches again.
 * Every other failure is returned without any retry.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.FetchUserInfoWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Fetches the user with the stored access token; an expired token is refreshed once with the
 * refresh token given in the params or else the stored one.
 */
open class BaseFetchUserInfoMonCompte(
    protected val monCompteAccountSource: MonCompteAccountSource,
    protected val userMonCompteMapper: UserMonCompteMapper
) : FetchUserInfoWorkflow {

    override suspend fun execute(params: FetchUserInfo.Params): Result<UserInfo> {
        val prefs = monCompteAccountSource.prefs
        // No stored access token means MON_COMPTE_NOT_LOGGED, and no network call is made.
        val accessToken = prefs.getString("sharedPrefsGarlatoAccessToken", true)
            ?: return buildFailure(ReturnCode.MON_COMPTE_NOT_LOGGED)
        var result = monCompteAccountSource.fetchUserInfo(accessToken, true)
        // Only this code triggers a refresh. Any other failure falls through to the check after
        // the if.
        if (result.hasFailed() && result.failure().code == ReturnCode.MON_COMPTE_FETCH_DO_RETRY) {
            // The refresh token from params wins over the stored one. If neither exists, the first
            // fetch's failure is returned.
            val refreshToken = params.refreshToken ?: prefs.getString("sharedPrefsGarlatoRefreshToken", true)
                ?: return buildFailure(result.failure())
            val refreshed = monCompteAccountSource.refreshAccessToken(refreshToken)
            // Returns the first fetch's failure, not the refresh failure, so callers see one error
            // kind.
            if (refreshed.hasFailed()) return buildFailure(result.failure())
            val newAccessToken = refreshed.get()
            // Stored before the retry, so later calls use the new token even if the retry fails.
            prefs.putString("sharedPrefsGarlatoAccessToken", newAccessToken, true)
            // A single retry. A second DO_RETRY failure is returned as is, not looped.
            result = monCompteAccountSource.fetchUserInfo(newAccessToken, true)
        }
        if (result.hasFailed()) return buildFailure(result.failure())
        return Result.success(userMonCompteMapper.transform(result.get()))
    }
}
