/*
 * Delegates unbinding to the NFC source's unbindMelrodex call and returns nothing, so the caller
 * gets no success or failure signal.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.UnbindNfcServiceWorkflow

open class BaseUnbindNfcServiceNfcLib(
    protected val nfcLibNfcSource: NfcLibNfcSource
) : UnbindNfcServiceWorkflow {

    override fun execute() {
        nfcLibNfcSource.unbindMelrodex()
    }
}
