/*
 * Gives the qualanix package its own concrete type for this step by subclassing
 * BaseRegisterInstallBroadcastNfcLib without any changes.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseRegisterInstallBroadcastNfcLib

/**
 * Its only job is to forward the source, so behaviour changes belong in the base class.
 */
class RegisterInstallBroadcastNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseRegisterInstallBroadcastNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
