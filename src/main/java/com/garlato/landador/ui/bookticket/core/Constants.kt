/*
 * Holds the preferences file name and cipher key that BookTicketUI.init passes to
 * Preferences.init.
 */
package com.garlato.landador.ui.bookticket.core

internal object Constants {
    const val PREFS_FILENAME = "com.garlato.landador.ui.bookticket"
    const val CIPHER_KEY = "REPLACE_WITH_32_CHAR_CIPHER_KEY!"
}
