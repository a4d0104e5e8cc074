/*
 * Gives the qualanix package its own concrete type for this step by subclassing
 * BaseBindNfcServiceNfcLib unchanged.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseBindNfcServiceNfcLib

/**
 * The source goes straight to the base constructor, and nothing is overridden here.
 */
class BindNfcServiceNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseBindNfcServiceNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
