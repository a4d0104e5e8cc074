/*
 * Formats the basket price to two decimals in the default locale, with the currency appended
 * directly.
 */
package com.garlato.landador.ui.bookticket.core.extension

import com.garlato.landador.ui.bookticket.presentation.model.BookBasketModel

import java.util.Locale

fun BookBasketModel.prettyPrice(): String {
    return "%.2f%s".format(Locale.getDefault(), this.price, this.currency)
}
