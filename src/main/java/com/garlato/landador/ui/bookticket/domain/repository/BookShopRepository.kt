/*
 * Declares the shop's data access: offers and their details, cart changes and validation, and the
 * payment address. Each suspending call wraps its answer in a Result.
 */
package com.garlato.landador.ui.bookticket.domain.repository

import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookProductDomain
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import java.util.Date

interface BookShopRepository {
    fun hasOffersTimedOut(): Boolean
    fun paymentUrl(): String?
    fun reset()
    suspend fun validateCart() : Result<Boolean>
    suspend fun getOfferDetail(entity: BookShopItemDomain) : Result<BookProductDomain>
    suspend fun getOffers(portalTechnicalId: String, inAdaptedToCard: Boolean, forceLoad: Boolean) : Result<List<BookShopItemDomain>>
    suspend fun addToCart(entity: BookShopItemDomain, quantity: Int?, date: Date?): Result<BookShopItemDomain>
    suspend fun editFromCart(entity: BookShopItemDomain, quantity: Int?, date: Date?) : Result<BookShopItemDomain>
    /**
     * Removing takes a required quantity, while adding and editing take a nullable quantity and
     * date.
     */
    suspend fun removeFromCart(entity: BookShopItemDomain, quantity: Int): Result<BookShopItemDomain>
}
