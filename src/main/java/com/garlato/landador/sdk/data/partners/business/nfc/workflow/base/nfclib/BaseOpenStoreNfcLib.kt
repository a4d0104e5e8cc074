package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.OpenStoreWorkflow

/**
 * Base use case to open the store associated to the NFC agent
 *
 * @param nfcLibNfcSource handle the communication between the sdk and NFC bound service
 */
open class BaseOpenStoreNfcLib(protected val nfcLibNfcSource: NfcLibNfcSource) : OpenStoreWorkflow {

    /** @see NfcLibNfcSource.openStore */
    override fun execute() {

        // Nothing is returned, so no failure Result can reach the caller from here. No bind step
        // comes first.
        nfcLibNfcSource.openStore()
    }
}
