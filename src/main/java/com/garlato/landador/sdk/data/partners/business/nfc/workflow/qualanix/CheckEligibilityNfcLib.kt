/*
 * Gives the qualanix package a concrete subclass of BaseCheckEligibilityNfcLib that adds no
 * behaviour of its own.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseCheckEligibilityNfcLib

/**
 * Every result comes from the base class, which gets this NfcLibNfcSource unchanged.
 */
class CheckEligibilityNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseCheckEligibilityNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
