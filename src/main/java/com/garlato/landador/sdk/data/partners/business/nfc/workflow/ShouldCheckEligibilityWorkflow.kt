package com.garlato.landador.sdk.data.partners.business.nfc.workflow

/**
 * Declares an internal synchronous Boolean query with no parameters.
 */
internal interface ShouldCheckEligibilityWorkflow {
    fun value(): Boolean
}
