/*
 * Keeps one shared cart of items keyed by their product id, so adding a second item with the same
 * id replaces the first. The item list, total price and total VAT are rebuilt from that map on
 * every read and are never stored.
 */
package com.garlato.landador.sdk.data.partners.core.manager

import android.util.ArrayMap
import com.garlato.landador.sdk.data.partners.business.book.CartItem

class CartManager {

    var currency: String? = null

    private var cartItemMap: ArrayMap<String?, CartItem> = ArrayMap()

    // local cart Items properties
    val cartItems: List<CartItem>
        get() = ArrayList(cartItemMap.values)

    val cartTotalPrice: Float
        get() = calculateTotalPrice(cartItemMap)

    val cartTotalVat: Float
        get() = calculateTotalVat(cartItemMap)

    /**
     * An item whose product or product id is null is stored under the null key, so at most one
     * such item is held.
     */
    fun addToCart(cartItems: CartItem) {
        this.cartItemMap[cartItems.product?.id] = cartItems
    }

    fun dropLocalCart() {
        cartItemMap.clear()
        cartItemMap = ArrayMap()
    }

    /**
     * The lookup uses the same key that addToCart stores under, the product id.
     */
    fun getCartItemFromCodeProduct(codeProduct: String): CartItem? {
        return cartItemMap[codeProduct]
    }

    fun removeCartItem(id: String) {
        cartItemMap.remove(id)
    }

    private fun calculateTotalPrice(cartItems: Map<String?, CartItem>?): Float {
        if (cartItems?.size == 0) return 0f

        var totalPrice = 0F

        // Adds the price of every item, e.g. prices 3.5 and 1.5 give 5.
        cartItems!!.values.forEach { it ->
            totalPrice += it.price!!
        }
        return totalPrice
    }

    private fun calculateTotalVat(cartItems: Map<String?, CartItem>?): Float {
        if (cartItems?.size == 0) return 0f

        var totalVat = 0F
        // Only positive VAT values are summed, e.g. VATs 2, 0 and -1 give a total of 2.
        cartItems!!.values.forEach { it ->
            if (it.vat!! > 0F) { totalVat += it.vat!! }
        }
        return totalVat
    }

    companion object {
        // Unique instance of this class
        @get:Synchronized
        @get:JvmStatic
        var instance = CartManager()
            private set
    }
}
