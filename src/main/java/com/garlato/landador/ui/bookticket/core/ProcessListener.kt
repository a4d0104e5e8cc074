/*
 * Declares callbacks for ticket loading, account login or creation, and book shop open or dismiss.
 */
package com.garlato.landador.ui.bookticket.core

interface ProcessListener {

    fun handleTicketsLoading()

    fun handleAccountLogin()

    fun handleAccountCreate()

    fun handleBookShopOpen()

    fun handleBookShopDismiss()
}
