package com.garlato.landador.sdk.data.partners.business.nfc

/**
 * Receives the messages of the NFC agent while the cardlet installs.
 */
interface InstallListener {
    fun onMessage(message: String)
}
