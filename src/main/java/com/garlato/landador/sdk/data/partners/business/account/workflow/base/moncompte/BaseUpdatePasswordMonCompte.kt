/*
 * Changes the password using the stored MonCompte access token. Unlike BaseFetchUserInfoMonCompte,
 * it does not refresh an expired token, and it stores nothing afterwards.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdatePassword
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.UpdatePasswordWorkflow
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Changes the logged user's password with the stored access token.
 */
open class BaseUpdatePasswordMonCompte(protected val monCompteAccountSource: MonCompteAccountSource) : UpdatePasswordWorkflow {

    override suspend fun execute(params: UpdatePassword.Params): Result<Void?> {
        // isEmpty, so a password of spaces passes. Either empty field gives one EMPTY_PASSWORD
        // error.
        if (params.oldPassword.isEmpty() || params.newPassword.isEmpty()) {
            return buildFailure(ReturnCode.MON_COMPTE_UPDATE_PASSWORD, listOf(ParamError.EMPTY_PASSWORD))
        }
        // No stored access token gives MON_COMPTE_NOT_LOGGED before any call is made.
        val accessToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoAccessToken", true)
            ?: return buildFailure(ReturnCode.MON_COMPTE_NOT_LOGGED)
        val result = monCompteAccountSource.updatePassword(accessToken, params.oldPassword, params.newPassword, false, false)
        // Passes the source's failure through unchanged. Success carries no value.
        return if (result.hasFailed()) buildFailure(result.failure()) else Result.success()
    }
}
