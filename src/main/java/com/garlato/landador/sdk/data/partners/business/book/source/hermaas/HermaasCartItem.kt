/*
 * Pairs a Hermaas product with a quantity and exposes its price, VAT and currency.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

data class HermaasCartItem(var hermaasProduct: HermaasProduct, var quantity: Int) {
    /**
     * These values are copied once at construction, so reassigning hermaasProduct later leaves
     * them stale, and they take no part in equals.
     */
    val price: Float? = hermaasProduct.price
    val vatPrice: Float? = hermaasProduct.vatPrice
    val vat: Float? = hermaasProduct.vat
    val currency: HermaasCurrency? = hermaasProduct.currency
}
