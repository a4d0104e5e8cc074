/*
 * Exposes the NFC source's should-check-eligibility flag as a workflow value; the same flag gates
 * the status and eligibility checks when preparing installation.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow.base.nfclib

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.ShouldCheckEligibilityWorkflow

open class BaseShouldCheckEligibilityNfcLib(
    protected val nfcLibNfcSource: NfcLibNfcSource
) : ShouldCheckEligibilityWorkflow {

    override fun value(): Boolean = nfcLibNfcSource.shouldCheckEligibility()
}
