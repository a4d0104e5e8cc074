package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.CheckEligibilityWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Base use case to check eligibility
 *
 * @param nfcLibNfcSource handle the communication between the sdk and NFC bound service
 */
open class BaseCheckEligibilityNfcLib(protected val nfcLibNfcSource: NfcLibNfcSource) : CheckEligibilityWorkflow {

    /** @see NfcLibNfcSource.checkEligibility */
    override suspend fun execute(): Result<Void> {

        // call the native api (through the bound service) to check eligibility
        val checkEligibilityResult = nfcLibNfcSource.checkEligibility()
        // The source's failure is handed on as this workflow's own failure, so callers see the
        // cause reported through the bound service.
        if (checkEligibilityResult.hasFailed()) {
            return buildFailure(checkEligibilityResult.failure())
        }

        // Success carries no value, so a negative eligibility answer can only reach callers as a
        // failure.
        return Result.success()
    }
}
