package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.IsNfcEnabledWorkflow

/**
 * Base use case which know if the phone allow the use of NFC
 *
 * @param nfcLibNfcSource handle the communication between the sdk and NFC bound service
 */
open class BaseIsNfcEnabledNfcLib(protected val nfcLibNfcSource: NfcLibNfcSource) : IsNfcEnabledWorkflow {

    /** @see NfcLibNfcSource.isNfcEnabled */
    override fun value(): Boolean {

        // Plain synchronous query with no bind step. The Boolean is passed straight through with
        // no Result to carry a failure.
        return nfcLibNfcSource.isNfcEnabled()
    }
}
