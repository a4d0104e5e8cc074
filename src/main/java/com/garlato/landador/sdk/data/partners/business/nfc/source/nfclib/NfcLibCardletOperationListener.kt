/*
 * Drives a card-applet install to completion by reacting to install and delete callbacks from the
 * melrodex library, and resumes the suspended caller with the outcome. Any non-active install
 * result, and any error, leads to a delete; a delete that ends in TERMINATED leads to a reinstall.
 * Before each new request, the eligibility check in NfcLibNfcSource runs off the main thread, and
 * the request is sent from the main thread. Two counters cap how often delete and reinstall are
 * tried against the configured maxRetry. Once either cap is reached, the caller gets a
 * MAX_ATTEMPT_REACHED failure.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib

import android.content.Context

import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Continue
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.melrodex.nfcagent.FormEntity
import com.melrodex.nfclib.receiver.CardletOperation
import com.melrodex.nfclib.receiver.CardletOperationListener
import com.melrodex.nfclib.response.ServiceNfcInstanceStatus
import com.melrodex.nfclib.response.MelrodexError

import java.util.HashMap

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * One instance serves a whole install-delete-reinstall cycle, because it passes itself as the
 * listener for every follow-up request. Its retry counters therefore persist across callbacks.
 */
internal class NfcLibCardletOperationListener(
    private val context: Context,
    private val nfcLibNfcSource: NfcLibNfcSource,
    private val cont: CancellableContinuation<Continue<None>>
) : CardletOperationListener {

    /**
     * Counts reinstall requests already sent in this cycle. It returns to zero only when the cap
     * is hit.
     */
    private var installRetry = 0
    /**
     * Counts delete requests since the last reinstall. A reinstall resets it, so each reinstall
     * gets a fresh delete budget.
     */
    private var deleteRetry = 0

    override fun onCardletOperation(cardletOperation: CardletOperation, serviceNfcId: Int, serviceNfcInstanceStatus: ServiceNfcInstanceStatus) {
        when (cardletOperation) {
            CardletOperation.INSTALL ->
                when (serviceNfcInstanceStatus) {
                    // This is the only branch that resumes the caller with success.
                    ServiceNfcInstanceStatus.ACTIVE -> cont.resume(Continue.withResult(None()))
                    // Every other settled status on an install is handled by deleting the instance
                    // and retrying.
                    ServiceNfcInstanceStatus.INSTALLED,
                    ServiceNfcInstanceStatus.PERSONALIZED,
                    ServiceNfcInstanceStatus.TERMINATED,
                    ServiceNfcInstanceStatus.SERVICE_DEPLOYMENT_ENROLLED,
                    ServiceNfcInstanceStatus.STOLEN,
                    ServiceNfcInstanceStatus.LOST,
                    ServiceNfcInstanceStatus.LOST_OR_STOLEN,
                    ServiceNfcInstanceStatus.CREATED,
                    ServiceNfcInstanceStatus.NOT_DEPLOYED,
                    ServiceNfcInstanceStatus.INCOMPLETE_DEPLOYMENT,
                    ServiceNfcInstanceStatus.INCOMPLETE_TERMINATE,
                    ServiceNfcInstanceStatus.SUSPENDED -> attemptDelete(cardletOperation, serviceNfcInstanceStatus, null)
                    // No action is taken for this status
                    ServiceNfcInstanceStatus.MULTIPLE_ACTIVE_INSTANCES -> { }
                    // These transitional statuses are only logged. The continuation stays pending
                    // until a later callback reports a settled status.
                    ServiceNfcInstanceStatus.DEPLOYEMENT_IN_PROGRESS,
                    ServiceNfcInstanceStatus.DELETING,
                    ServiceNfcInstanceStatus.RETRY_DELETE,
                    ServiceNfcInstanceStatus.RETRY_INSTALL -> DebugTracer.debug(
                        "cardletOperation: $cardletOperation - serviceNfcInstanceStatus: $serviceNfcInstanceStatus"
                    )
                    else -> DebugTracer.debug("cardletOperation: $cardletOperation - default")
                }
            // Delete results decide whether to start a fresh install or to try the delete again.
            CardletOperation.DELETE ->
                when (serviceNfcInstanceStatus) {
                    // A terminated instance means the delete finished, so the applet is installed
                    // again.
                    ServiceNfcInstanceStatus.TERMINATED -> attemptReinstall(cardletOperation, serviceNfcInstanceStatus)
                    ServiceNfcInstanceStatus.DELETED,
                    ServiceNfcInstanceStatus.INSTALLED,
                    ServiceNfcInstanceStatus.PERSONALIZED,
                    ServiceNfcInstanceStatus.ACTIVE,
                    ServiceNfcInstanceStatus.SERVICE_DEPLOYMENT_ENROLLED,
                    ServiceNfcInstanceStatus.STOLEN,
                    ServiceNfcInstanceStatus.LOST,
                    ServiceNfcInstanceStatus.LOST_OR_STOLEN,
                    ServiceNfcInstanceStatus.CREATED,
                    ServiceNfcInstanceStatus.NOT_DEPLOYED,
                    ServiceNfcInstanceStatus.INCOMPLETE_DEPLOYMENT,
                    ServiceNfcInstanceStatus.INCOMPLETE_TERMINATE,
                    ServiceNfcInstanceStatus.SUSPENDED -> attemptDelete(cardletOperation, serviceNfcInstanceStatus, null)
                    // No action is taken for this status
                    ServiceNfcInstanceStatus.MULTIPLE_ACTIVE_INSTANCES -> { }
                    ServiceNfcInstanceStatus.DEPLOYEMENT_IN_PROGRESS,
                    ServiceNfcInstanceStatus.DELETING,
                    ServiceNfcInstanceStatus.RETRY_DELETE,
                    ServiceNfcInstanceStatus.RETRY_INSTALL -> DebugTracer.debug(
                        "cardletOperation: $cardletOperation - serviceNfcInstanceStatus: $serviceNfcInstanceStatus"
                    )
                    else -> DebugTracer.debug("cardletOperation: $cardletOperation - default")
                }
            else -> DebugTracer.debug("cardletOperation: $cardletOperation - default")
        }
    }

    /**
     * Errors from either operation always take the delete path. The error's code becomes the
     * failure reason if the delete budget is exhausted.
     */
    override fun onCardletError(cardletOperation: CardletOperation, serviceNfcId: Int, melrodexError: MelrodexError) {
        attemptDelete(cardletOperation, null, melrodexError)
    }

    /**
     * The eligibility check runs in a background coroutine, and the result is awaited on the main
     * dispatcher before the delete is handled. The outcome only changes the log text, not whether
     * the delete is sent.
     */
    private fun attemptDelete(cardletOperation: CardletOperation?, serviceNfcInstanceStatus: ServiceNfcInstanceStatus?, melrodexError: MelrodexError?) {
        GlobalScope.async { nfcLibNfcSource.checkEligibility() }.also {
            GlobalScope.launch(Dispatchers.Main) {
                // takeIf passes the failure only when the check failed, otherwise null. This null
                // is what produces the "Success" label below.
                it.await().apply {
                    handleEligibiltyResponseForDelete(
                        cardletOperation, serviceNfcInstanceStatus, melrodexError, this.takeIf { hasFailed() }?.failure()
                    )
                }
            }
        }
    }

    /**
     * This follows the same eligibility-then-main-thread sequence as attemptDelete, but for a
     * reinstall. It is only reached after a terminated delete.
     */
    private fun attemptReinstall(cardletOperation: CardletOperation?, serviceNfcInstanceStatus: ServiceNfcInstanceStatus) {
        GlobalScope.async { nfcLibNfcSource.checkEligibility() }.also {
            GlobalScope.launch(Dispatchers.Main) {
                it.await().apply {
                    handleEligibilityResponseForReinstall(
                        cardletOperation, serviceNfcInstanceStatus, this.takeIf { hasFailed() }?.failure()
                    )
                }
            }
        }
    }

    /**
     * Sends another delete while deleteRetry is below maxRetry, otherwise fails the caller. For
     * example, with maxRetry 3, the calls at counts 0, 1 and 2 send requests, and the call at
     * count 3 resumes with failure.
     */
    private fun handleEligibiltyResponseForDelete(
        cardletOperation: CardletOperation?,
        serviceNfcInstanceStatus: ServiceNfcInstanceStatus?,
        melrodexError: MelrodexError?,
        failure: Failure?
    ) {
        val eligibilityViaAgent = if (null != failure) "Error" else "Success"
        // The configuration is read on every call, so the cap in force when this callback arrives
        // is the one applied.
        if (deleteRetry < NfcLibConfiguration.getInstance().maxRetry) {
            DebugTracer.debug("Retry delete ${deleteRetry + 1}")

            when (null != melrodexError) {
                true -> DebugTracer.debug("onCardletError > attemptDelete > eligibilityViaAgent ($eligibilityViaAgent) - cardletOperation: $cardletOperation - melrodexError: $melrodexError")
                else -> DebugTracer.debug("attemptDelete > eligibilityViaAgent ($eligibilityViaAgent) - cardletOperation: $cardletOperation - serviceNfcInstanceStatus: $serviceNfcInstanceStatus")
            }

            // Passing this listener routes the delete result back into onCardletOperation, which
            // continues the loop.
            nfcLibNfcSource.melrodex.requestDelete(NfcLibConfiguration.getInstance().serviceId, context.packageName, this)
            deleteRetry++
        } else {
            // The counter is reset before failing, so this listener would start over if it were
            // reused.
            deleteRetry = 0
            failure?.apply { DebugTracer.debug("eligibilityViaAgent (error): $this") }

            // The error code takes precedence. The status branch is reached only from
            // onCardletOperation, which always supplies a status.
            val reasonCode = if (null != melrodexError) {
                DebugTracer.debug("onCardletError > attemptDelete > eligibilityViaAgent > [NFC_LIB_INSTALL_FAILED] - cardletOperation: $cardletOperation - melrodexError: $melrodexError")
                melrodexError.code
            } else {
                DebugTracer.debug("attemptDelete > eligibilityViaAgent > [NFC_LIB_INSTALL_FAILED] - cardletOperation: $cardletOperation - serviceNfcInstanceStatus: $serviceNfcInstanceStatus")
                serviceNfcInstanceStatus?.code as Int
            }

            // Ends the suspended call with an error that carries both the cap code and the
            // underlying reason.
            cont.resume(Continue.withError(Failure().apply {
                code = ReturnCode.MAX_ATTEMPT_REACHED
                reason = reasonCode
            }))
        }
    }

    /**
     * Mirrors the delete handler with installRetry, but the failure reason here is always the
     * status code.
     */
    private fun handleEligibilityResponseForReinstall(
        cardletOperation: CardletOperation?,
        serviceNfcInstanceStatus: ServiceNfcInstanceStatus,
        failure: Failure?
    ) {
        val eligibilityViaAgent = if (null != failure) "Error" else "Success"
        if (installRetry < NfcLibConfiguration.getInstance().maxRetry) {
            DebugTracer.debug(
                "Retry install ${installRetry + 1}\n" +
                        "attemptReinstall > eligibilityViaAgent ($eligibilityViaAgent) - cardletOperation: $cardletOperation " +
                        "- serviceNfcInstanceStatus: $serviceNfcInstanceStatus"
            )
            // Resetting the delete count lets the next failed install be cleaned up again, up to
            // maxRetry deletes per reinstall.
            deleteRetry = 0
            // The install is requested with an empty form map and the configured service id and
            // aid. Its result returns to this listener under CardletOperation.INSTALL.
            nfcLibNfcSource.melrodex.requestInstall(
                NfcLibConfiguration.getInstance().serviceId,
                context.packageName, NfcLibConfiguration.getInstance().aid, FormEntity(
                    HashMap<String, String>()
                ), this
            )

            installRetry++
        } else {
            installRetry = 0
            failure?.apply { DebugTracer.debug("eligibilityViaAgent (error): $this") }
            DebugTracer.debug(
                "attemptReinstall > eligibilityViaAgent ($eligibilityViaAgent) [NFC_LIB_INSTALL_FAILED] - " +
                        "cardletOperation: $cardletOperation - serviceNfcInstanceStatus: $serviceNfcInstanceStatus"
            )
            // Once the reinstall cap is reached, the caller receives the terminated status code as
            // the failure reason.
            cont.resume(
                Continue.withError(
                    Failure().apply {
                        code = ReturnCode.MAX_ATTEMPT_REACHED
                        reason = serviceNfcInstanceStatus.code
                    }
                )
            )
        }
    }
}
