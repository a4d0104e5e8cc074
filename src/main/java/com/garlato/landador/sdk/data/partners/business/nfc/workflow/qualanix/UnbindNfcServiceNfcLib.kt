/*
 * Gives the qualanix package its own concrete type for this step by subclassing
 * BaseUnbindNfcServiceNfcLib unchanged.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseUnbindNfcServiceNfcLib

/**
 * Nothing is overridden, and the source passes straight through to the base constructor.
 */
class UnbindNfcServiceNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseUnbindNfcServiceNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
