package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.IsCardletInstalledWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Base use case to check if the NFC service cardlet is installed
 *
 * @param nfcLibNfcSource handle the communication between the sdk and NFC bound service
 */
open class BaseIsCardletInstalledNfcLib(protected val nfcLibNfcSource: NfcLibNfcSource) : IsCardletInstalledWorkflow {

    /** @see NfcLibNfcSource.getServiceNfcInstanceStatus */
    override suspend fun execute(): Result<Boolean> {

        // call the native api (through the bound service) to bind to melrodex
        val bindResult = nfcLibNfcSource.bind()
        // A failed bind returns at once, and unbindMelrodex is not called on this path.
        if (bindResult.hasFailed()) {
            return buildFailure(bindResult.failure())
        }

        // call the native api (through the bound service) to authenticate to melrodex
        val userAuthenticationResult = nfcLibNfcSource.authenticate()
        if (userAuthenticationResult.hasFailed()) {
            // From here on, every exit unbinds first, whether authentication failed or not.
            nfcLibNfcSource.unbindMelrodex()
            return buildFailure(userAuthenticationResult.failure())
        }

        // if no need to check eligibility, we can consider the cardlet is installed
        if (!nfcLibNfcSource.shouldCheckEligibility())
        {
            // With no eligibility check, the status request is skipped and the cardlet counts as
            // installed.
            nfcLibNfcSource.unbindMelrodex()
            return Result.success(true)
        }

        // call the native api (through the bound service) to get the NFC service instance status
        val serviceNfcInstanceStatusResult = nfcLibNfcSource.getServiceNfcInstanceStatus()

        // call the native api (through the bound service) to unbind to melrodex
        nfcLibNfcSource.unbindMelrodex()

        // check if the status request returned an error
        if (serviceNfcInstanceStatusResult.hasFailed()) {
            // Unbinding already happened above, so this failure path needs no further cleanup.
            return buildFailure(serviceNfcInstanceStatusResult.failure())
        }

        // This is reached only when hasFailed() was false, so get() reads a value.
        val serviceNfcInstanceStatus = serviceNfcInstanceStatusResult.get()

        return Result.success(serviceNfcInstanceStatus)
    }

}
