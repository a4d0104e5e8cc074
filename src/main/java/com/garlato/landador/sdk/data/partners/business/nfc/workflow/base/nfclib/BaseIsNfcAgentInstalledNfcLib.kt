package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.IsNfcAgentInstalledWorkflow

/**
 * Base use case to check if the NFC agent is installed on the device
 *
 * @param nfcLibNfcSource handle the communication between the sdk and NFC bound service
 */
open class BaseIsNfcAgentInstalledNfcLib(protected val nfcLibNfcSource: NfcLibNfcSource) : IsNfcAgentInstalledWorkflow {

    /** @see NfcLibNfcSource.isAgentInstalled */
    override fun value() : Boolean {

        // No bind or authenticate step comes first, and it is not a suspend call.
        return nfcLibNfcSource.isAgentInstalled()
    }
}
