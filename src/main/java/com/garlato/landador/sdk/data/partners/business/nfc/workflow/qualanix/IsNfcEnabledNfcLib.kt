/*
 * Gives the qualanix package a concrete subclass of BaseIsNfcEnabledNfcLib whose behaviour is
 * entirely inherited.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseIsNfcEnabledNfcLib

/**
 * The constructor only forwards its source and holds no state of its own.
 */
class IsNfcEnabledNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseIsNfcEnabledNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
