package com.garlato.landador.sdk.data.partners.business.nfc.workflow

/**
 * Declares an internal synchronous action with no parameters that returns nothing.
 */
internal interface UnregisterInstallBroadcastWorkflow {
    fun execute()
}
