/*
 * Delegates removal of the install-broadcast registration to the NFC source and takes no params,
 * unlike the register workflow, which forwards a listener.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.UnregisterInstallBroadcastWorkflow

open class BaseUnregisterInstallBroadcastNfcLib(
    protected val nfcLibNfcSource: NfcLibNfcSource
) : UnregisterInstallBroadcastWorkflow {

    override fun execute() {
        nfcLibNfcSource.unregisterInstallBroadcast()
    }

}
