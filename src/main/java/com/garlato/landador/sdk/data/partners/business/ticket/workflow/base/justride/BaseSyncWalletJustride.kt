/*
 * Runs a Justride wallet sync and turns Justride authentication failures into SDK failure results.
 * `execute` calls `syncWallet` on the shared source and logs out if it failed. It then always
 * calls `setHasValidTickets` and returns either a failure built from the sync's Failure or an
 * empty success. `handleJustrideAuthenticateError` is protected, so subclasses can map a Failure
 * code to a `Result`; every branch of it yields a failure.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.SyncWalletWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Open so subclasses can reuse both `execute` and `handleJustrideAuthenticateError` through the
 * protected `justrideTicketSource`.
 */
open class BaseSyncWalletJustride(
    protected val justrideTicketSource: JustrideTicketSource
) : SyncWalletWorkflow {

    // region override functions
    override suspend fun execute(params: SyncWallet.Params): Result<Void> {
        // A failed sync logs the user out and its failure is reported
        val syncResult = justrideTicketSource.syncWallet()
        if (syncResult.hasFailed()) {
            justrideTicketSource.logout()
        }

        // Runs whether the sync succeeded or failed, and after any logout.
        justrideTicketSource.setHasValidTickets()

        // `syncResult` is not changed after the call, so this second `hasFailed` check matches the
        // first one; the failure is rebuilt with `buildFailure` from the sync's own Failure.
        return if (syncResult.hasFailed()) buildFailure(syncResult.failure()) else Result.success()
    }
    // endregion

    // region protected functions
    protected suspend fun handleJustrideAuthenticateError(failure: Failure): Result<Void> {
        // No input reaches success here: each branch, including `else`, builds a failure.
        val returnCode: Result<Void> = when (failure.code) {
            ReturnCode.JUSTRIDE_AUTHENTICATE_LOGIN_RESPONSE_NULL,
            ReturnCode.JUSTRIDE_LOGIN_RESULT_DEFAULT,
            ReturnCode.JUSTRIDE_LOGIN_STATUS_DO_RETRY -> {
                // Only these three login-side codes cause a logout before their failure is wrapped
                // under `JUSTRIDE_SYNC_WALLET`, with the original code kept as `subCode`.
                justrideTicketSource.logout()
                buildFailure(
                    ReturnCode.JUSTRIDE_SYNC_WALLET,
                    subCode = failure.code
                )
            }
            // Codes 103 through 900_NETWORK pass through as their own top-level code, with no
            // `subCode` and no logout.
            ReturnCode.JUSTRIDE_103 -> buildFailure(ReturnCode.JUSTRIDE_103)
            ReturnCode.JUSTRIDE_106 -> buildFailure(ReturnCode.JUSTRIDE_106)
            ReturnCode.JUSTRIDE_401 -> buildFailure(ReturnCode.JUSTRIDE_401)
            ReturnCode.JUSTRIDE_200_LOGIN -> buildFailure(ReturnCode.JUSTRIDE_200_LOGIN)
            ReturnCode.JUSTRIDE_200_NETWORK -> buildFailure(ReturnCode.JUSTRIDE_200_NETWORK)
            ReturnCode.JUSTRIDE_900_LOGIN -> buildFailure(ReturnCode.JUSTRIDE_900_LOGIN)
            ReturnCode.JUSTRIDE_900_NETWORK -> buildFailure(ReturnCode.JUSTRIDE_900_NETWORK)
            // These codes are wrapped under `JUSTRIDE_SYNC_WALLET`, keeping the original as
            // `subCode`, without logging out; any code not listed falls to `else` and gets
            // `UNKNOWN_ERROR` as `subCode` instead.
            ReturnCode.JUSTRIDE_AUTHENTICATE_INFO_TOKEN_NULL,
            ReturnCode.JUSTRIDE_DEVICE_CHANGE,
            ReturnCode.JUSTRIDE_NO_DEVICE_CHANGE_CREDIT,
            ReturnCode.JUSTRIDE_102,
            ReturnCode.JUSTRIDE_105,
            ReturnCode.JUSTRIDE_755,
            ReturnCode.JUSTRIDE_DEFAULT -> buildFailure(
                ReturnCode.JUSTRIDE_SYNC_WALLET,
                subCode = failure.code
            )
            else -> buildFailure(
                ReturnCode.JUSTRIDE_SYNC_WALLET,
                subCode = ReturnCode.UNKNOWN_ERROR
            )
        }

        return returnCode
    }
    // endregion
}
