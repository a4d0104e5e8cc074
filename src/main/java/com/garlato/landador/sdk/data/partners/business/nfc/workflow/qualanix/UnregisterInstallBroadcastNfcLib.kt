/*
 * Gives the qualanix package a concrete subclass of BaseUnregisterInstallBroadcastNfcLib that adds
 * no members or overrides.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseUnregisterInstallBroadcastNfcLib

/**
 * Every result is inherited, and this NfcLibNfcSource is handed to the base constructor unchanged.
 */
class UnregisterInstallBroadcastNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseUnregisterInstallBroadcastNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
