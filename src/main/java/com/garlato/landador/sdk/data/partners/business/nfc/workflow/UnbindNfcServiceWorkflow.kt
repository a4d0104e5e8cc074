/*
 * Declares an internal synchronous call with no input and no result.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow

internal interface UnbindNfcServiceWorkflow {
    fun execute()
}
