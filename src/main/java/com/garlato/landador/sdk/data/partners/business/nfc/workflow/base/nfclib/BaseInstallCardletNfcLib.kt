package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.InstallCardletWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Base use case to ask the bound service to install the NFC service cardlet
 *
 * @param nfcLibNfcSource handle the communication between the sdk and NFC bound service
 */
open class BaseInstallCardletNfcLib(protected val nfcLibNfcSource: NfcLibNfcSource) : InstallCardletWorkflow {

    /** @see NfcLibNfcSource.installCardlet */
    override suspend fun execute(): Result<Void> {

        // call the native api (through the bound service) to install the cardlet
        val installResult = nfcLibNfcSource.installCardlet()
        // An install failure is handed on as is. Unlike the installed check, nothing is unbound or
        // retried here.
        if (installResult.hasFailed()) {
            return buildFailure(installResult.failure())
        }

        // Success means only that installCardlet reported no failure.
        return Result.success()
    }

}
