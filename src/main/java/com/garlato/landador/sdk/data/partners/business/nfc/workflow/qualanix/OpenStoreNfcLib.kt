/*
 * Gives the qualanix package its own concrete type for this step by subclassing
 * BaseOpenStoreNfcLib unchanged.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseOpenStoreNfcLib

/**
 * Nothing is overridden, so the base class with this source decides every outcome.
 */
class OpenStoreNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseOpenStoreNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
