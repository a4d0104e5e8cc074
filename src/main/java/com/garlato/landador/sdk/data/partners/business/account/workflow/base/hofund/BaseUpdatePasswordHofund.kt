/*
 * Changes the password of the stored Hofund session, then stores the new password under
 * hofundPassword. It needs the hofundId written at sign-in. The stored tokens are passed through
 * unchanged, and none of them is refreshed or rewritten here.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdatePassword
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.UpdatePasswordWorkflow
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Changes the logged user's password with the stored session, then stores the new password.
 */
open class BaseUpdatePasswordHofund(protected val hofundAccountSource: HofundAccountSource) : UpdatePasswordWorkflow {

    override suspend fun execute(params: UpdatePassword.Params): Result<Void?> {
        // Either blank password gives the same single EMPTY_PASSWORD error, so callers cannot tell
        // which field failed.
        if (params.oldPassword.isBlank() || params.newPassword.isBlank()) {
            return buildFailure(ReturnCode.HOFUND_UPDATE_PASSWORD, listOf(ParamError.EMPTY_PASSWORD))
        }
        val prefs = hofundAccountSource.prefs
        // A null hofundId, whether there was never a login or a sign-in stopped early, fails as
        // HOFUND_INVALID_TOKEN before any call to the source.
        val id = prefs.getString("hofundId", true)
            ?: return buildFailure(ReturnCode.HOFUND_INVALID_TOKEN, "id is null")
        // The four token reads may be null. They are passed on unchecked, and the source decides
        // what null means.
        val result = hofundAccountSource.updatePassword(
            id,
            params.oldPassword,
            params.newPassword,
            prefs.getString("hofundAccessToken", true),
            prefs.getString("hofundRefreshToken", true),
            prefs.getString("hofundTokenType", true),
            prefs.getString("hofundIdToken", true)
        )
        if (result.hasFailed()) return buildFailure(result.failure())
        // Written only after success, so hofundPassword never holds a password the server
        // rejected.
        prefs.putString("hofundPassword", params.newPassword, true)
        return Result.success()
    }
}
