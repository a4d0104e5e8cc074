/*
 * Gives the qualanix package a concrete subclass of BasePrepareInstallationNfcLib that adds no
 * members or overrides.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib.BasePrepareInstallationNfcLib

/**
 * The NfcLibNfcSource is passed by named argument to the base, which does all the work.
 */
class PrepareInstallationNfcLib(
    nfcLibNfcSource: NfcLibNfcSource
) : BasePrepareInstallationNfcLib(
    nfcLibNfcSource = nfcLibNfcSource
)
