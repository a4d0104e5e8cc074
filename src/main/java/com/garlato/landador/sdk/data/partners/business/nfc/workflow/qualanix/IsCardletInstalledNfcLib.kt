/*
 * Gives the qualanix package a concrete subclass of BaseIsCardletInstalledNfcLib that adds no
 * members or overrides.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BaseIsCardletInstalledNfcLib

/**
 * The NfcLibNfcSource is passed through by named argument, and it is the only input.
 */
class IsCardletInstalledNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BaseIsCardletInstalledNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
