/*
 * Adapts the partner SDK's shop and cart calls to the domain BookShopRepository contract. Each
 * suspend method builds the SDK's params object and turns the callback-based Partners request into
 * a suspended result with awaitCallback. It then maps ReturnCode failures to UI failure types and
 * SDK products to domain objects through the two injected mappers. Several paths branch on
 * BookTicketUI's configuration type. The cart methods update the BookShopItemDomain passed in and
 * return that same instance, so the caller's object carries the new quantity and subtotal.
 */
package com.garlato.landador.ui.bookticket.data.repository

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.ValidateCart
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.io.awaitCallback
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.exception.CcmAddSubscriptionToCartFailure
import com.garlato.landador.ui.bookticket.core.exception.CcmAddTicketToCartFailure
import com.garlato.landador.ui.bookticket.core.exception.CcmSvdFailure
import com.garlato.landador.ui.bookticket.core.exception.LoadShopFailure
import com.garlato.landador.ui.bookticket.core.exception.NetworkFailure
import com.garlato.landador.ui.bookticket.core.exception.ParametersFailure
import com.garlato.landador.ui.bookticket.data.mapper.BookProductDomainDataMapper
import com.garlato.landador.ui.bookticket.data.mapper.BookShopItemDomainDataMapper
import com.garlato.landador.ui.bookticket.domain.BookProductDomain
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import java.util.Date
import javax.inject.Inject

/**
 * Holds no state beyond the two mappers. Cart, cache and timeout data live in the Partners and
 * DataManager singletons, so every call reads and changes that shared state.
 */
class PartnersBookShopRepository @Inject constructor(
    private val bookShopItemDomainDataMapper: BookShopItemDomainDataMapper,
    private val bookProductDomainDataMapper: BookProductDomainDataMapper
) : BookShopRepository {

    override fun hasOffersTimedOut(): Boolean {
        // Offer timeout applies only to the "qualanix" configuration. Every other configuration
        // always reports false.
        return BookTicketUI.instance.configurationType == "qualanix" && Partners.getInstance().hasOffersTimedOut()
    }

    /**
     * Passes the base URL from the Partners singleton through unchanged.
     */
    override fun paymentUrl() = Partners.getInstance().paymentBaseUrl()

    override fun reset() {
        // "qualanix" clears all shop data, while other configurations only drop the cart.
        if (BookTicketUI.instance.configurationType == "qualanix") {
            Partners.getInstance().resetShopData()
        } else {
            Partners.getInstance().dropCart()
        }
    }

    /**
     * A successful call yields true only when the returned cart list is not empty, so an empty
     * cart is success(false) rather than a failure. NO_NETWORK and SERVER_ERROR both become
     * NetworkFailure, and any other code returns the SDK failure unchanged.
     */
    override suspend fun validateCart() : Result<Boolean> {
        val params = ValidateCart.Params()
        val cartHeader = awaitCallback<List<CartItem>> {
            // The awaitCallback callback is attached to the params before the request is issued,
            // so the SDK response completes this suspended call.
            params.attach(it)
            Partners.getInstance().validateCart(params)
        }
        if (cartHeader.hasFailed()) {
            return when (cartHeader.failure().code) {
                ReturnCode.NO_NETWORK, ReturnCode.SERVER_ERROR -> {
                    Result.fail(NetworkFailure())
                }
                else -> Result.fail(cartHeader.failure())
            }
        } else {
            return Result.success(cartHeader.get().isNotEmpty())
        }
    }

    override suspend fun getOfferDetail(entity: BookShopItemDomain) : Result<BookProductDomain> {
        // Memberships are always reloaded; other products come from the cache when already configured
        if (entity.type != Product.TypeTicket.MEMBERSHIP) {
            // A cache hit counts only when the cached product has a non-null typeConfiguration. A
            // cached product without one still falls through to a network load.
            val product = DataManager.instance.productCache[entity.id]
            if (product?.typeConfiguration != null) {
                return Result.success(bookProductDomainDataMapper.transform(product))
            }
        }
        // Reached for every membership, and for any other product missing from the cache or not
        // yet configured.
        val params = OfferDetails.Params(entity.id)
        val offerDetails = awaitCallback<Product> {
            params.attach(it)
            Partners.getInstance().offerDetails(params)
        }
        if (offerDetails.hasFailed()) {
            return when (offerDetails.failure().code) {
                ReturnCode.NO_NETWORK, ReturnCode.SERVER_ERROR -> Result.fail(NetworkFailure())
                else -> Result.fail(offerDetails.failure())
            }
        } else {
            return Result.success(bookProductDomainDataMapper.transform(offerDetails.get()))
        }
    }

    /**
     * Unlike the cart methods, any failure code other than the network ones is reported as
     * LoadShopFailure, not as the SDK failure.
     */
    override suspend fun getOffers(portalTechnicalId: String, inAdaptedToCard: Boolean, forceLoad: Boolean) : Result<List<BookShopItemDomain>> {
        // Only "qualanix" sends the portal, card and force-load arguments. Other configurations
        // request offers with default parameters.
        val params: GetOffers.Params = if (BookTicketUI.instance.configurationType == "qualanix") {
            GetOffers.Params(portalTechnicalId, inAdaptedToCard, forceLoad)
        } else {
            GetOffers.Params()
        }
        val offers = awaitCallback<List<Product>> {
            params.attach(it)
            Partners.getInstance().getOffers(params)
        }
        if (offers.hasFailed()) {
            return when (offers.failure().code) {
                ReturnCode.NO_NETWORK, ReturnCode.SERVER_ERROR -> Result.fail(NetworkFailure())
                else -> Result.fail(LoadShopFailure())
            }
        } else {
            // The mapper may return null, which becomes an empty list, so a successful load never
            // yields null.
            return Result.success(bookShopItemDomainDataMapper.transform(offers.get()) ?: emptyList())
        }
    }

    override suspend fun addToCart(entity: BookShopItemDomain, quantity: Int?, date: Date?): Result<BookShopItemDomain> {
        // At least one of quantity or date is required, and the later branches rely on this check.
        // With date null, quantity is known to be non-null.
        if (quantity == null && date == null) {
            return Result.fail(ParametersFailure())
        }

        val paramsAddToCart = if (BookTicketUI.instance.configurationType == "qualanix") {
            // For "qualanix", the quantity value is turned into a product quantity key through
            // DataManager before it is sent. Other configurations ignore the date and default to a
            // quantity of 1.
            AddToCart.Params(entity.id, if (quantity == null) {
                null
            } else {
                DataManager.instance.getProductQuantityKeyFromValue(entity.id, quantity)
            }, date)
        } else {
            // For example, quantity null with a date set sends quantity 1, and the date is
            // dropped.
            AddToCart.Params(entity.id, quantity ?: 1)
        }
        val addToCart = awaitCallback<List<Product>> {
            paramsAddToCart.attach(it)
            Partners.getInstance().addToCart(paramsAddToCart)
        }

        if (addToCart.hasFailed()) {
            return when (addToCart.failure().code) {
                ReturnCode.NO_NETWORK, ReturnCode.SERVER_ERROR -> Result.fail(NetworkFailure())
                // An add-to-cart rejection maps by product type: TICKET gives the ticket failure,
                // MEMBERSHIP gives the subscription failure, and UNKNOWN passes the SDK failure
                // through.
                ReturnCode.CCM_ADD_TO_CART -> {
                    return when (entity.type) {
                    Product.TypeTicket.TICKET -> Result.fail(CcmAddTicketToCartFailure())
                    Product.TypeTicket.MEMBERSHIP -> Result.fail(CcmAddSubscriptionToCartFailure())
                    Product.TypeTicket.UNKNOWN -> Result.fail(addToCart.failure())
                } }
                // Both SVD codes collapse into one CcmSvdFailure.
                ReturnCode.CCM_SVD_RELOAD, ReturnCode.CCM_SVD_NOT_RESPONDING -> Result.fail(CcmSvdFailure())
                else -> Result.fail(addToCart.failure())
            }
        }

        // Without a date the quantity is added to what the entity already holds. For example, 3
        // held plus 2 added at a price of 5 gives quantity 5 and a subtotal of 25.
        if (date == null) {
            entity.quantity += quantity as Int
            entity.subTotal = entity.price * entity.quantity
            return Result.success(entity)
        } else {
            // Dated items are matched by comparing the returned product's codeProduct, as a
            // string, with entity.id. A dated item is pinned to quantity 1 and maxQuantity 1, with
            // a subtotal equal to the unit price. Missing validity dates become empty strings and
            // a missing configuration becomes NO_CONFIGURATION.
            addToCart.get()?.find { product -> product.codeProduct.toString() == entity.id }?.let { product ->
                entity.quantity = 1
                entity.maxQuantity = 1
                entity.userChoiceValidityStartDate = product.userChoiceValidityStartDate ?: ""
                entity.userChoiceValidityEndDate = product.userChoiceValidityEndDate ?: ""
                entity.typeConfiguration = product.typeConfiguration ?: Product.TypeConfiguration.NO_CONFIGURATION
                entity.subTotal = entity.price
                return Result.success(entity)
            }
            // Reached when no returned product matches. The SDK call itself succeeded, but the
            // result is still LoadShopFailure.
            DebugTracer.error("Can't find product from ticket ${entity.id}")
            return Result.fail(LoadShopFailure())
        }
    }

    override suspend fun editFromCart(entity: BookShopItemDomain, quantity: Int?, date: Date?) : Result<BookShopItemDomain> {
        if (quantity == null && date == null) {
            return Result.fail(ParametersFailure())
        }

        // Unlike addToCart, the params are the same for every configuration, and quantity and date
        // are sent exactly as received, nulls included.
        val paramsEditFromCart = EditInCart.Params(entity.id, quantity, date)
        val editFromCart = awaitCallback<List<Product>> {
            paramsEditFromCart.attach(it)
            Partners.getInstance().editInCart(paramsEditFromCart)
        }
        if (editFromCart.hasFailed()) {
            return when (editFromCart.failure().code) {
                ReturnCode.NO_NETWORK, ReturnCode.SERVER_ERROR -> Result.fail(NetworkFailure())
                // Here CCM_ADD_TO_CART is not given special handling, so it falls to the generic
                // branch.
                ReturnCode.CCM_SVD_RELOAD, ReturnCode.CCM_SVD_NOT_RESPONDING -> Result.fail(CcmSvdFailure())
                else -> Result.fail(editFromCart.failure())
            }
        } else {
            if (date == null) {
                // Editing replaces the quantity instead of adding to it. For example, an entity
                // holding 3 edited to 1 at a price of 5 ends with quantity 1 and a subtotal of 5.
                entity.quantity = quantity as Int
                entity.subTotal = entity.price * quantity
                return Result.success(entity)
            } else {
                // Same product matching and single-item pinning as in addToCart.
                editFromCart.get()?.find { product -> product.codeProduct.toString() == entity.id }?.let { product ->
                    entity.quantity = 1
                    entity.maxQuantity = 1
                    entity.userChoiceValidityStartDate = product.userChoiceValidityStartDate ?: ""
                    entity.userChoiceValidityEndDate = product.userChoiceValidityEndDate ?: ""
                    entity.typeConfiguration = product.typeConfiguration ?: Product.TypeConfiguration.NO_CONFIGURATION
                    entity.subTotal = entity.price
                    return Result.success(entity)
                }
                // Logs and fails with LoadShopFailure when none of the returned products matches
                // entity.id.
                DebugTracer.error("Can't find product from ticket ${entity.id}")
                return Result.fail(LoadShopFailure())
            }
        }
    }

    override suspend fun removeFromCart(entity: BookShopItemDomain, quantity: Int): Result<BookShopItemDomain> {
        // No parameter check is needed here because quantity is a non-null Int.
        val paramsRemoveFromCart = RemoveFromCart.Params(entity.id, quantity)
        val removeFromCart = awaitCallback<List<Product>> {
            paramsRemoveFromCart.attach(it)
            Partners.getInstance().removeFromCart(paramsRemoveFromCart)
        }
        if (removeFromCart.hasFailed()) {
            return when (removeFromCart.failure().code) {
                ReturnCode.NO_NETWORK, ReturnCode.SERVER_ERROR -> Result.fail(NetworkFailure())
                ReturnCode.CCM_SVD_RELOAD, ReturnCode.CCM_SVD_NOT_RESPONDING -> Result.fail(CcmSvdFailure())
                else -> Result.fail(removeFromCart.failure())
            }
        } else {
            // The local quantity is clamped at zero. For example, 2 held minus 3 removed gives
            // quantity 0 and a subtotal of 0, whatever the SDK then holds.
            entity.quantity -= quantity
            if (entity.quantity < 0) {
                entity.quantity = 0
            }
            entity.subTotal = entity.price * entity.quantity
            return Result.success(entity)
        }
    }
}
