package com.garlato.landador.sdk.data.partners.business.book

/**
 * A line of the cart: a product, its quantity and the price and VAT of the line.
 */
data class CartItem(
    var id: String? = null,
    var title: String? = null,
    var product: Product? = null,
    var price: Float? = null,
    var vat: Float? = null,
    var currency: String? = null,
    var quantity: Int? = null
)
