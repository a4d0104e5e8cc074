/*
 * Forwards the install listener from the interactor params to the NFC source for installation
 * broadcasts. It pairs with the unregister workflow, whose call takes no listener.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.interactor.RegisterInstallBroadcast
import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.RegisterInstallBroadcastWorkflow

open class BaseRegisterInstallBroadcastNfcLib(
    protected val nfcLibNfcSource: NfcLibNfcSource
) : RegisterInstallBroadcastWorkflow {
    override fun execute(params: RegisterInstallBroadcast.Params) {
        nfcLibNfcSource.registerInstallBroadcast(params.installListener)
    }
}
