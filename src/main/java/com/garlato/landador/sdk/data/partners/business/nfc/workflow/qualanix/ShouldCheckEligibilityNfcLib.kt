/*
 * Gives the qualanix package a concrete subclass of BaseShouldCheckEligibilityNfcLib that keeps
 * all of its inherited behaviour.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseShouldCheckEligibilityNfcLib

/**
 * The constructor forwards its NfcLibNfcSource unchanged, and the class declares no fields or
 * overrides.
 */
class ShouldCheckEligibilityNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseShouldCheckEligibilityNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
