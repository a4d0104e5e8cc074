/*
 * Gives the qualanix package its own concrete type for this check by subclassing
 * BaseIsNfcAgentInstalledNfcLib without changes.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseIsNfcAgentInstalledNfcLib

/**
 * All logic is inherited, and the source is handed to the base unchanged.
 */
class IsNfcAgentInstalledNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseIsNfcAgentInstalledNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
