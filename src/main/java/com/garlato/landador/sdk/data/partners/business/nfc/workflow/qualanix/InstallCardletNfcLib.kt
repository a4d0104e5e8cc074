/*
 * Gives the qualanix package its own concrete type for this step by subclassing
 * BaseInstallCardletNfcLib unchanged.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseInstallCardletNfcLib

/**
 * Any change in behaviour belongs in the base class, since nothing is overridden here.
 */
class InstallCardletNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseInstallCardletNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
