/*
 * Declares an internal synchronous Boolean query with no failure path.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow

internal interface IsNfcAgentInstalledWorkflow {
    fun value(): Boolean
}
