/*
 * Exposes three boolean flags stored through BookTicketUI.instance.prefs, so every read and write
 * goes straight to the stored preferences. Because prefs is lateinit, BookTicketUI.init must run
 * before any of them is touched.
 */
package com.garlato.landador.ui.bookticket.core

import kotlin.jvm.JvmStatic

internal object PreferencesManager {

    private const val LOGIN_BEFORE_ADD_PROFILE_FROM_INSTALL = "login_before_add_profile_from_install"

    private const val LOGIN_BEFORE_ADD_PROFILE_FROM_TICKETS = "login_before_add_profile_from_tickets"

    private const val FROM_PLAY_STORE = "from_play_store"

    /**
     * Set by the open methods for profiles when no ticket activity is attached; the Tickets flag
     * below is set when one is.
     */
    var shouldOpenProfileAddAfterLoginFromInstall: Boolean
        @JvmStatic
        get() = BookTicketUI.instance.prefs.getBoolean(LOGIN_BEFORE_ADD_PROFILE_FROM_INSTALL)
        internal set(value) = BookTicketUI.instance.prefs.putBoolean(LOGIN_BEFORE_ADD_PROFILE_FROM_INSTALL, value)


    var shouldOpenProfileAddAfterLoginFromTickets: Boolean
        @JvmStatic
        get() = BookTicketUI.instance.prefs.getBoolean(LOGIN_BEFORE_ADD_PROFILE_FROM_TICKETS)
        internal set(value) = BookTicketUI.instance.prefs.putBoolean(LOGIN_BEFORE_ADD_PROFILE_FROM_TICKETS, value)


    var fromPlayStore: Boolean
        @JvmStatic
        get() = BookTicketUI.instance.prefs.getBoolean(FROM_PLAY_STORE)
        internal set(value) = BookTicketUI.instance.prefs.putBoolean(FROM_PLAY_STORE, value)
}
