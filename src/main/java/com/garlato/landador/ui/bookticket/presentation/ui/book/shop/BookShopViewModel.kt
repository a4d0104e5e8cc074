/*
 * Drives the shop screen by loading offers into ticket and membership category lists, publishing
 * them through LiveData, and running cart add, edit, remove and validate actions through use
 * cases. Each use case call sets loading to true, and its callback routes the outcome either to
 * handleFailure or to a handler that clears loading and publishes the category list, the updated
 * item via itemToNotify, or navigation to the basket. Click gating for shop rows lives in the
 * CanClickStatus singleton, whose pair setters notify a listener; the action paths hand the click
 * back after dispatch, on response, on failure, or when a dialog is dismissed. Under the
 * "qualanix" configuration, adding first fetches offer details and then shows a quantity or date
 * dialog. ticketType should be set before offers arrive, since it decides which list handleOffers
 * publishes.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.core.exception.CcmAddSubscriptionToCartFailure
import com.garlato.landador.ui.bookticket.core.exception.CcmAddTicketToCartFailure
import com.garlato.landador.ui.bookticket.core.exception.HasOffersTimedOutFailure
import com.garlato.landador.ui.bookticket.core.exception.NetworkFailure
import com.garlato.landador.ui.bookticket.core.exception.OffersSubscriptionUnavailableFailure
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemAddUseCase
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemEditUseCase
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemRemoveUseCase
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopOfferDetailUseCase
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopOffersListUseCase
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopValidateCartUseCase
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository
import com.garlato.landador.ui.bookticket.presentation.model.BookProductModel
import com.garlato.landador.ui.bookticket.presentation.model.BookShopCategoryModel
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookBasketModelDataMapper
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookProductModelDataMapper
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookShopItemModelDataMapper
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookShopItemModelToDomainDataMapper
import com.garlato.landador.ui.bookticket.presentation.ui.book.basket.BookBasketFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.dialog.BookShopAddToCartDialog
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.dialog.BookShopAddToCartWithDateDialog
import java.util.Date
import javax.inject.Inject
import kotlin.properties.Delegates

/**
 * Keeps the built category lists between calls, so switching between tickets and subscriptions
 * reuses them until invalidate or a reload clears them.
 */
class BookShopViewModel @Inject constructor(
        private val context: Context,
        private val bookBasketRepository: BookBasketRepository,
        private val bookBasketModelDataMapper: BookBasketModelDataMapper,
        private val bookShopCartItemAddUseCase: BookShopCartItemAddUseCase,
        private val bookShopCartItemEditUseCase: BookShopCartItemEditUseCase,
        private val bookShopCartItemRemoveUseCase: BookShopCartItemRemoveUseCase,
        private val bookShopItemModelDataMapper: BookShopItemModelDataMapper,
        private val bookShopItemModelToDomainDataMapper: BookShopItemModelToDomainDataMapper,
        private val bookShopOffersDetailUseCase: BookShopOfferDetailUseCase,
        private val bookShopOffersListUseCase: BookShopOffersListUseCase,
        private val bookShopProductModelDataMapper: BookProductModelDataMapper,
        private val bookShopRepository: BookShopRepository,
        private val bookShopValidateCartUseCase: BookShopValidateCartUseCase,
        private val nfcRepository: NfcRepository,
        private val userRepository: UserRepository) : BookTicketBaseViewModel() {

    /**
     * Set by validPreOrder and read only when cart validation succeeds, to find where to navigate;
     * the reference stays held after that call returns.
     */
    private var fragment : Fragment? = null

    /**
     * Used to disable clicks on shop items
     * during some processes
     */
    val canClickStatus = CanClickStatus
    fun isNfcAgentInstalled() = nfcRepository.isNfcAgentInstalled()

    fun isNfcEnabled() = nfcRepository.isNfcEnabled()

    /**
     * True while a use case is in flight; loadSubscriptions and loadTickets act only when it is
     * exactly false, so before it is first set (still null) they do nothing.
     */
    internal val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * handleOffers, loadSubscriptions and loadTickets assign the backing tickets or subscriptions
     * list itself, so a later clear() of those lists also empties the list observers were given.
     */
    internal val result: MutableLiveData<List<BookShopCategoryModel>> = MutableLiveData()

    /**
     * Carries the item returned by a cart add, edit or remove; invalidate resets it to null before
     * lists are rebuilt.
     */
    internal val itemToNotify: MutableLiveData<BookShopItemModel> = MutableLiveData()

    /**
     * Category lists built by handleOffers, one per product type; each new category's id is the
     * list size at creation, so ids run 0, 1, 2 in order.
     */
    private val subscriptions = arrayListOf<BookShopCategoryModel>()
    private val tickets = arrayListOf<BookShopCategoryModel>()


    /**
     * Resets only the repository; the local lists and LiveData values are left as they are.
     */
    fun resetShop() = bookShopRepository.reset()
    /**
     * Selects which list handleOffers publishes; with UNKNOWN the response is still parsed into
     * both lists but only an error is logged.
     */
    var ticketType = Product.TypeTicket.UNKNOWN


    /**
     * Loading is cleared before the base handling, so every failure routed here ends the loading
     * state.
     */
    override fun handleFailure(failure: Failure) {
        loading.value = false
        super.handleFailure(failure)
    }

    /**
     * Detaches this class's own LiveData observers in addition to whatever the base class removes.
     */
    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        result.removeObservers(owner)
        itemToNotify.removeObservers(owner)
    }

    /**
     * Maps the basket repository items to models; a null mapping result becomes an empty list.
     */
    fun items() = bookBasketModelDataMapper.transform(bookBasketRepository.items()).orEmpty()

    fun totalPrice() = bookBasketRepository.totalPrice()

    fun isUserKnown() = userRepository.isKnown()

    fun hasOffersTimedOut() = bookShopRepository.hasOffersTimedOut()

    /**
     * With emptyList, result is replaced by an empty list only if it currently holds data, so
     * observers get no notification for an already empty list.
     */
    fun invalidate(emptyList: Boolean = false) {
        itemToNotify.value = null
        if (emptyList) {
            result.value?.let {
                if (it.isNotEmpty()) { // Notify UI if there was data
                    result.value = emptyList()
                }
            }
        }
        subscriptions.clear()
        tickets.clear()
    }

    /**
     * Cached subscriptions are reused; otherwise a full reload runs, which rebuilds tickets as
     * well.
     */
    fun loadSubscriptions() {
        if (loading.value == false) {
            if (subscriptions.isEmpty()) {
                loadShopItems()
            } else {
                result.value = subscriptions
            }
        }
    }

    /**
     * Unlike loadSubscriptions this never reloads, so an empty tickets list is published as is.
     */
    fun loadTickets() {
        if (loading.value == false) {
            result.value = tickets
        }
    }

    /**
     * The fragment is stored for handleValidateCart; the use case takes no parameters and failures
     * go to handleFailure.
     */
    fun validPreOrder(fragment : Fragment) {
        this.fragment = fragment
        loading.value = true
        bookShopValidateCartUseCase(None()) {
            it.done(this::handleFailure, this::handleValidateCart)
        }
    }

    /**
     * The caches are cleared first so that a response builds fresh lists. Without network the
     * failure is raised and nothing is requested. The "qualanix" configuration sends the portal
     * technical id and forceLoad; other configurations use the default params.
     */
    fun loadShopItems(forceLoad : Boolean = false) {
        invalidate()
        if (context.hasNoNetworkConnectivity()) {
            DebugTracer.error("no network")
            handleFailure(NetworkFailure())
            return
        }
        loading.value = true
        DebugTracer.debug("loadShopItems: forceLoad=$forceLoad")
        val param = if(BookTicketUI.instance.configurationType == "qualanix"){
            BookShopOffersListUseCase.Params(userRepository.portalTechnicalId(), true,forceLoad)
        }else{
            BookShopOffersListUseCase.Params()
        }
        // handleOffers fills both lists from the response before publishing by ticketType.
        bookShopOffersListUseCase(param) {
            it.done(this::handleFailure, this::handleOffers)
        }
    }

    /**
     * Outside "qualanix" the item is added directly and add and remove clicks are re-enabled right
     * after dispatch. In "qualanix" the offer detail is fetched first, and a dialog then collects
     * the quantity or date.
     */
    fun addToCart(shopItem: BookShopItemModel, quantity: Int = 1) {
        if(BookTicketUI.instance.configurationType != "qualanix"){
            addToCartInternal(shopItem, quantity)
            // Only the second element changes; the stored position is kept so the listener reports
            // the same row.
            canClickStatus.addToCart = Pair(canClickStatus.addToCart.first, true)
            canClickStatus.removeFromCart = Pair(canClickStatus.removeFromCart.first, true)
        }
        else{
            // The timeout is checked here before the detail request, and again in
            // addToCartWithOfferDetails after the response.
            if (bookShopRepository.hasOffersTimedOut()) {
                handleFailure(HasOffersTimedOutFailure())
                canClickStatus.addToCart = Pair(canClickStatus.addToCart.first, true)
            } else {
                getOfferDetailForAddToCart(shopItem, quantity)
            }
        }
    }

    /**
     * Shows a dialog pre-filled from the item; the date dialog's negative action and a zero
     * quantity both remove the item's whole current quantity, and dismissing either dialog
     * re-enables edit clicks.
     */
    fun editFromCart(shopItem: BookShopItemModel) {
        if (bookShopRepository.hasOffersTimedOut()) {
            handleFailure(HasOffersTimedOutFailure())
            canClickStatus.editFromCart = Pair(canClickStatus.editFromCart.first, true)
        } else {
            // Here the configuration type comes from the shop item itself, while the add path
            // reads it from the fetched product model.
            if (Product.TypeConfiguration.DATE_CONFIGURATION == shopItem.typeConfiguration) {
                loading.value = false
                val dialog = BookShopAddToCartWithDateDialog.Builder(context)
                        .ticket(shopItem)
                        .callbackPositive { date: Date ->
                            editFromCartInternal(shopItem, date = date)
                        }
                        .callbackNegative {
                            removeFromCart(shopItem, shopItem.quantity)
                        }
                        .build()
                dialog.setOnDismissListener {
                    canClickStatus.editFromCart = Pair(canClickStatus.editFromCart.first, true)
                }
                dialog.show()
            } else {
                loading.value = false
                val dialog = BookShopAddToCartDialog.Builder(context)
                        .ticket(shopItem)
                        .quantity(shopItem.quantity)
                        .actionLabel(R.string.modify)
                        .callback { quantity: Int ->
                            if (quantity > 0) {
                                editFromCartInternal(shopItem, quantity = quantity)
                            } else {
                                removeFromCart(shopItem, shopItem.quantity)
                            }
                        }
                        .build()
                dialog.setOnDismissListener {
                    canClickStatus.editFromCart = Pair(canClickStatus.editFromCart.first, true)
                }
                dialog.show()
            }
        }
    }

    /**
     * Quantity defaults to one unit; the dialogs pass the item's full quantity instead.
     */
    fun removeFromCart(shopItem: BookShopItemModel, quantity: Int = 1) {
        if (bookShopRepository.hasOffersTimedOut()) {
            handleFailure(HasOffersTimedOutFailure())
            canClickStatus.removeFromCart = Pair(canClickStatus.removeFromCart.first, true)
        } else {
            loading.value = true
            bookShopCartItemRemoveUseCase(BookShopCartItemRemoveUseCase.Params(bookShopItemModelToDomainDataMapper.transform(shopItem), quantity)) {
                // Clicks are handed back here only once a row position has been recorded; the
                // initial pair has position -1, so until a row sets it nothing is emitted at this
                // point.
                if(canClickStatus.removeFromCart.first >= 0){
                    canClickStatus.addToCart = Pair(canClickStatus.addToCart.first, true)
                    canClickStatus.removeFromCart = Pair(canClickStatus.removeFromCart.first, true)
                }
                it.done(this::handleFailure, this::handleShopItemUpdate)
            }
        }
    }


    /**
     * Quantity and date are optional and passed unchanged to the use case; the date dialog path
     * sends only a date, the quantity dialog only a quantity.
     */
    private fun addToCartInternal(shopItem: BookShopItemModel, quantity: Int? = null, date: Date? = null) {
        if (bookShopRepository.hasOffersTimedOut()) {
            handleFailure(HasOffersTimedOutFailure())
            canClickStatus.addToCart = Pair(canClickStatus.addToCart.first, true)
        } else {
            loading.value = true
            bookShopCartItemAddUseCase(BookShopCartItemAddUseCase.Params(bookShopItemModelToDomainDataMapper.transform(shopItem), quantity, date)) {
                // Add clicks are re-enabled on every response, before success or failure is
                // handled.
                canClickStatus.addToCart = Pair(canClickStatus.addToCart.first, true)
                it.done({ failure ->
                    if (failure is CcmAddSubscriptionToCartFailure || failure is CcmAddTicketToCartFailure) {
                        shopItem.quantity = 0
                    }
                    handleFailure(failure)
                }, this::handleShopItemUpdate)
            }
        }
    }

    /**
     * Reached only after the offer detail arrives; the product's configuration type picks a date
     * dialog or a quantity dialog.
     */
    private fun addToCartWithOfferDetails(product: BookProductModel, shopItem: BookShopItemModel, quantity: Int = 1) {
        if (bookShopRepository.hasOffersTimedOut()) {
            handleFailure(HasOffersTimedOutFailure())
            canClickStatus.addToCart = Pair(canClickStatus.addToCart.first, true)
        } else {
            if (Product.TypeConfiguration.DATE_CONFIGURATION == product.typeConfiguration) {
                loading.value = false
                val dialog = BookShopAddToCartWithDateDialog.Builder(context)
                        .ticket(shopItem)
                        .callbackPositive { date: Date ->
                            shopItem.quantity = 1
                            // The positive date action fixes the item's quantity at 1 just before
                            // adding with only a date.
                            addToCartInternal(shopItem, date = date)
                        }.callbackNegative {
                            // Declining the date dialog removes whatever quantity the item
                            // currently holds.
                            removeFromCart(shopItem, shopItem.quantity)
                        }
                        .build()
                dialog.setOnDismissListener {
                    canClickStatus.addToCart = Pair(canClickStatus.addToCart.first, true)
                }
                dialog.show()
            } else {
                loading.value = false
                val dialog = BookShopAddToCartDialog.Builder(context)
                        .ticket(shopItem)
                        .productCode(product.codeProduct)
                        .quantity(quantity)
                        .actionLabel(R.string.add_to_cart)
                        .callback { quantity: Int ->
                            addToCartInternal(shopItem, quantity = quantity)
                        }
                        .build()
                // Dismissal hands add clicks back whether or not the user confirmed.
                dialog.setOnDismissListener {
                    canClickStatus.addToCart = Pair(canClickStatus.addToCart.first, true)
                }
                dialog.show()
            }
        }
    }

    private fun editFromCartInternal(shopItem: BookShopItemModel, quantity: Int? = null, date: Date? = null) {
        if (bookShopRepository.hasOffersTimedOut()) {
            handleFailure(HasOffersTimedOutFailure())
            canClickStatus.editFromCart = Pair(canClickStatus.editFromCart.first, false)
        } else {
            loading.value = true
            // The item model is mapped to its domain form so the use case gets the current
            // quantity and configuration.
            bookShopCartItemEditUseCase(BookShopCartItemEditUseCase.Params(bookShopItemModelToDomainDataMapper.transform(shopItem), quantity, date)) {
                // Edit clicks are re-enabled when the response arrives, before the result is
                // dispatched.
                canClickStatus.editFromCart = Pair(canClickStatus.editFromCart.first, true)
                it.done(this::handleFailure, this::handleShopItemUpdate)
            }
        }
    }

    private fun getOfferDetailForAddToCart(shopItem: BookShopItemModel, quantity: Int = 1) {
        loading.value = true
        // The detail request uses the item mapped to its domain form; failures go to
        // handleFailure.
        bookShopOffersDetailUseCase(BookShopOfferDetailUseCase.Params(bookShopItemModelToDomainDataMapper.transform(shopItem)))
        { it.done(this::handleFailure, {
            bookProductDomain ->
                with(bookShopProductModelDataMapper.transform(bookProductDomain)){
                    // Memberships take the validity start date range from the product; other types
                    // take its max quantity, which the quantity dialog can then use.
                    if(shopItem.type == Product.TypeTicket.MEMBERSHIP){
                        shopItem.earliestValidityStartDate = this.earliestValidityStartDate
                        shopItem.latestValidityStartDate = this.latestValidityStartDate
                    }
                    else{
                        shopItem.maxQuantity = this.maxQuantity
                    }
                    // The original requested quantity is forwarded, so the quantity dialog opens
                    // pre-set to it.
                    addToCartWithOfferDetails(this,shopItem,quantity)
                }

        })

        }
    }

    // region use case handlers

    private fun handleValidateCart(value: Boolean) {
        // The value is only logged; navigation follows for true and false alike.
        DebugTracer.debug("handleOrderValidation $value")
        loading.value = false
        // Navigation goes through the stored fragment's parent fragment manager and is skipped if
        // no fragment was stored or its view is gone.
        fragment?.let {frag ->
            val view: View = frag.view ?: return
            frag.parentFragmentManager?.let {
                it.navigateTo(view,
                        BookBasketFragment.newInstance(), "BookBasketFragment")
            }

        }

    }

    /**
     * Sorting by category name lets consecutive items of one name share a category, and a new
     * category starts whenever the name differs from the previous item of the same type. Tickets
     * and memberships track their current category separately. Example: tickets in categories B,
     * A, A become category 0 "A" with two items and category 1 "B" with one.
     */
    private fun handleOffers(items: List<BookShopItemDomain>) {
        var currentTicketCategory: BookShopCategoryModel? = null
        var currentSubscCategory: BookShopCategoryModel? = null
        with(items.sortedBy { bookShopItemDomain -> bookShopItemDomain.categoryName }) {
            this.forEach {
                when (it.type) {
                    Product.TypeTicket.TICKET -> {
                        val localCurrentTicketCategory = currentTicketCategory
                        if (localCurrentTicketCategory == null || localCurrentTicketCategory.label != it.categoryName) {
                            val newCategory = BookShopCategoryModel(tickets.size, it.categoryName)
                            tickets.add(newCategory)
                            currentTicketCategory = newCategory
                        }
                        currentTicketCategory?.items?.add(bookShopItemModelDataMapper.transform(it))
                    }
                    Product.TypeTicket.MEMBERSHIP -> {
                        val localCurrentSubscCategory = currentSubscCategory
                        if (localCurrentSubscCategory == null || localCurrentSubscCategory.label != it.categoryName) {
                            val newCategory = BookShopCategoryModel(subscriptions.size, it.categoryName)
                            subscriptions.add(newCategory)
                            currentSubscCategory = newCategory
                        }
                        currentSubscCategory?.items?.add(bookShopItemModelDataMapper.transform(it))
                    }
                    else -> {
                        // Items of any other type are logged and dropped from both lists.
                        DebugTracer.error("Unknown offer type for $it")
                    }
                }

            }
        }
        // For TICKET an empty list is not published, leaving result unchanged; for MEMBERSHIP an
        // empty list is reported as OffersSubscriptionUnavailableFailure instead of being
        // published.
        when (ticketType) {
            Product.TypeTicket.TICKET -> {
                loading.value = false
                if (tickets.isNotEmpty()) {
                    result.value = tickets
                }
            }
            Product.TypeTicket.MEMBERSHIP -> {
                if (subscriptions.isEmpty()) {
                    handleFailure(OffersSubscriptionUnavailableFailure())
                } else {
                    result.value = subscriptions
                }
                loading.value = false
            }
            else -> {
                DebugTracer.error("Wrong ticketType: $ticketType")
                loading.value = false
            }
        }

    }

    /**
     * Clears loading and publishes the mapped item so the UI can refresh that row.
     */
    private fun handleShopItemUpdate(shopItem: BookShopItemDomain) {
        loading.value = false
        itemToNotify.value = bookShopItemModelDataMapper.transform(shopItem)

    }

    // endregion

    object CanClickStatus {
        /**
         * Identifies which of the three click pairs changed when the listener is called.
         */
        enum class Type {
            ADD_TO_CART,
            EDIT_FROM_CART,
            REMOVE_FROM_CART
        }
        /**
         * Called with the row position, the action type and the new click state.
         */
        interface ChangeListener {
            fun onCanClickChanged(position: Int, type: Type, canClick: Boolean)
        }
        /**
         * Must be set before any of the three pairs is assigned, since every assignment calls it;
         * as CanClickStatus is a singleton, one listener serves every view model instance.
         */
        lateinit var changeListener: ChangeListener
        /**
         * Each pair holds a row position and whether that action is clickable; the observer fires
         * on every assignment, even with an unchanged value, but not for the initial Pair(-1,
         * true).
         */
        var addToCart : Pair<Int, Boolean> by Delegates.observable(Pair(-1, true))
        { _, _, newPair ->
            changeListener.onCanClickChanged(newPair.first, Type.ADD_TO_CART, newPair.second)
        }
        var editFromCart : Pair<Int, Boolean> by Delegates.observable(Pair(-1, true))
        { _, _, newPair ->
            changeListener.onCanClickChanged(newPair.first, Type.EDIT_FROM_CART, newPair.second)
        }
        var removeFromCart : Pair<Int, Boolean> by Delegates.observable(Pair(-1, true))
        { _, _, newPair ->
            changeListener.onCanClickChanged(newPair.first, Type.REMOVE_FROM_CART, newPair.second)
        }
    }
}
