/*
 * Base Justride authentication workflow that subclasses extend. execute only calls the source's
 * logout and passes on a failure from it. The protected helper turns a failed login's code into a
 * failure under JUSTRIDE_AUTHENTICATE, and logs out first for some codes.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride

import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.AuthenticateWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseAuthenticateJustride(
    protected val justrideTicketSource: JustrideTicketSource
) : AuthenticateWorkflow {

    override suspend fun execute(): Result<Void> {
        val result = justrideTicketSource.logout()
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }
        return Result.success()
    }

    // Login errors that leave a stale session trigger a logout before reporting the failure
    protected suspend fun handleJustrideAuthenticateError(failure: Failure): Result<Void> {
        // Every branch returns a failure tagged JUSTRIDE_AUTHENTICATE. The second argument is the
        // incoming code when it is listed: for example, JUSTRIDE_401 gives (JUSTRIDE_AUTHENTICATE,
        // JUSTRIDE_401). Any other code gives UNKNOWN_ERROR, so the original code is lost.
        return when (failure.code) {
            ReturnCode.JUSTRIDE_AUTHENTICATE_LOGIN_RESPONSE_NULL,
            ReturnCode.JUSTRIDE_LOGIN_RESULT_DEFAULT,
            ReturnCode.JUSTRIDE_LOGIN_STATUS_DO_RETRY -> {
                // The logout result is ignored, so a failing logout neither changes nor hides the
                // failure built next.
                justrideTicketSource.logout()
                buildFailure(
                    ReturnCode.JUSTRIDE_AUTHENTICATE,
                    failure.code
                )
            }
            // These codes are reported as they are, without a logout.
            ReturnCode.JUSTRIDE_AUTHENTICATE_INFO_TOKEN_NULL,
            ReturnCode.JUSTRIDE_DEVICE_CHANGE,
            ReturnCode.JUSTRIDE_NO_DEVICE_CHANGE_CREDIT,
            ReturnCode.JUSTRIDE_102,
            ReturnCode.JUSTRIDE_103,
            ReturnCode.JUSTRIDE_105,
            ReturnCode.JUSTRIDE_106,
            ReturnCode.JUSTRIDE_200_LOGIN,
            ReturnCode.JUSTRIDE_200_NETWORK,
            ReturnCode.JUSTRIDE_401,
            ReturnCode.JUSTRIDE_755,
            ReturnCode.JUSTRIDE_900_LOGIN,
            ReturnCode.JUSTRIDE_900_NETWORK,
            ReturnCode.JUSTRIDE_DEFAULT -> buildFailure(
                ReturnCode.JUSTRIDE_AUTHENTICATE,
                failure.code
            )
            else -> buildFailure(ReturnCode.JUSTRIDE_AUTHENTICATE, ReturnCode.UNKNOWN_ERROR)
        }
    }
}
