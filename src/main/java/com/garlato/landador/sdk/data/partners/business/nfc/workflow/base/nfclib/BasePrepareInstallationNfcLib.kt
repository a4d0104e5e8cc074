/*
 * Decides whether a cardlet installation should go ahead and returns true only after a successful
 * eligibility check. It authenticates against the NFC source first when needed. It then reads the
 * should-check flag, then the instance status, and only then runs the eligibility check.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.PrepareCardletInstallationWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BasePrepareInstallationNfcLib(
    protected val nfcLibNfcSource: NfcLibNfcSource
) : PrepareCardletInstallationWorkflow {

    override suspend fun execute(): Result<Boolean> {
        // Authentication runs only when the source is not yet authenticated, and its failure is
        // returned before any other source call.
        if (!nfcLibNfcSource.isAuthenticated()) {
            val authentication = nfcLibNfcSource.authenticate()
            when {
                authentication.hasFailed() -> {
                    return buildFailure(authentication.failure())
                }
                !nfcLibNfcSource.shouldCheckEligibility() -> {
                    return Result.success(false)
                }
                else -> {
                    val isCardletInstalled = nfcLibNfcSource.getServiceNfcInstanceStatus()
                    return when {
                        // A failed status lookup is treated like an absent cardlet, so eligibility
                        // is still checked; get() is reached only when the lookup succeeded.
                        isCardletInstalled.hasFailed() || !isCardletInstalled.get() -> checkEligibility()
                        else -> Result.success(false)
                    }
                }
            }
        } else {
            return when {
                // These are the same checks as after authentication: a false flag or an installed
                // cardlet both yield false.
                !nfcLibNfcSource.shouldCheckEligibility() -> Result.success(false)
                else -> {
                    val isCardletInstalled = nfcLibNfcSource.getServiceNfcInstanceStatus()
                    when {
                        isCardletInstalled.hasFailed() || !isCardletInstalled.get() -> checkEligibility()
                        else -> Result.success(false)
                    }
                }
            }
        }
    }

    private suspend fun checkEligibility(): Result<Boolean> {
        // Only success or failure counts here; the boolean inside a successful eligibility result
        // is not read.
        val eligibility = nfcLibNfcSource.checkEligibility()
        return when {
            eligibility.hasFailed() -> {
                buildFailure(eligibility.failure())
            }
            else -> {
                Result.success(true)
            }
        }
    }
}
