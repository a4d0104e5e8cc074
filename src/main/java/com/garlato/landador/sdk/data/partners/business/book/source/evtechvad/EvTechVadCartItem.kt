/*
 * Pairs a product with a quantity and derives line totals from the product's unit figures.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad

data class EvTechVadCartItem(
        var evTechVadProduct: EvTechVadProduct,
        var quantity: Int
) {
    /**
     * This is null when the product has no price; a price of 4.5 with quantity 2 gives 9.0.
     */
    val price: Float? get() = evTechVadProduct.price?.times(quantity)
    val vat: Float? get() = evTechVadProduct.vat?.times(quantity)
    val currency: String? get() = evTechVadProduct.currency
}
