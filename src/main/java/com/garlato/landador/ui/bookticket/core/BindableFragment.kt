package com.garlato.landador.ui.bookticket.core

/**
 * A screen that needs the book service: ActivityDelegate.bindBookService hands it the result.
 */
interface BindableFragment {
    fun handleBindResult(result: Boolean)

    fun handleCardletFailedBeforeBind()
}
