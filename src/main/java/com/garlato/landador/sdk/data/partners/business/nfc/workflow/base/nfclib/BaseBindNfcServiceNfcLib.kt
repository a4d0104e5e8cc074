package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.BindNfcServiceWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Base use case to bind to the NFC service
 *
 * @param nfcLibNfcSource handle the communication between the sdk and NFC bound service
 */
open class BaseBindNfcServiceNfcLib(protected val nfcLibNfcSource: NfcLibNfcSource) : BindNfcServiceWorkflow {

    /** @see NfcLibNfcSource.bind */
    override suspend fun execute(): Result<Void> {

        // call the bound service and bind to it
        val bindResult = nfcLibNfcSource.bind()
        // When the bind fails, its failure is handed on through buildFailure and nothing after it
        // runs.
        if (bindResult.hasFailed()) {
            return buildFailure(bindResult.failure())
        }

        // Success carries no value. Callers only learn whether the bind worked.
        return Result.success()
    }

}
