/*
 * Backs the book basket screen. It reads the basket items, totals, user details, NFC state and
 * shop timeout from injected repositories on each call. It also runs the payment use case and
 * publishes the mapped outcome through a LiveData. Screens should observe result before calling
 * purchase, and clear observers through removeObservers when their lifecycle owner goes away.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.basket

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUseCase
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository
import com.garlato.landador.ui.bookticket.presentation.model.BookBasketModel
import com.garlato.landador.ui.bookticket.presentation.model.BookPaymentModel
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookBasketModelDataMapper
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookPaymentModelDataMapper
import com.garlato.landador.ui.bookticket.domain.BookPaymentDomain
import javax.inject.Inject

class BookBasketViewModel @Inject constructor(
    private val bookPaymentUseCase: BookPaymentUseCase,
    private val bookPaymentModelDataMapper: BookPaymentModelDataMapper,
    private val bookBasketRepository: BookBasketRepository,
    private val bookBasketModelDataMapper: BookBasketModelDataMapper,
    private val bookShopRepository: BookShopRepository,
    private val nfcRepository: NfcRepository,
    private val userRepository: UserRepository
) : BookTicketBaseViewModel() {
    /**
     * Holds the mapped payment outcome. It is written only by handleResult, so it stays empty
     * until a purchase succeeds.
     */
    internal val result: MutableLiveData<BookPaymentModel> = MutableLiveData()

    /**
     * Builds a new mapped list from the repository on every call and caches nothing, so it always
     * reflects the basket as it is now.
     */
    fun items(): List<BookBasketModel> = bookBasketModelDataMapper.transform(bookBasketRepository.items())

    fun totalPrice(): Price = bookBasketRepository.totalPrice()

    fun totalVat(): Price = bookBasketRepository.totalVat()

    fun isUserKnown(): Boolean = userRepository.isKnown()

    fun getUserName(): String = userRepository.name()

    fun getUserEmail(): String = userRepository.email()

    fun isNfcEnabled(): Boolean = nfcRepository.isNfcEnabled()

    fun hasOffersTimedOut(): Boolean = bookShopRepository.hasOffersTimedOut()

    fun resetShop() = bookShopRepository.reset()

    /**
     * Use the [BookPaymentUseCase] to buy items
     * Results will be injected into [result]
     */
    fun purchase(userEmail: String) {
        // Passes the email inside Params. The callback's done routes a failure to handleFailure
        // and a success to handleResult.
        bookPaymentUseCase(BookPaymentUseCase.Params(userEmail)) {
            it.done(::handleFailure, ::handleResult)
        }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        // The base class clears its own observers first, then this class detaches the owner from
        // result, so no observer outlives the screen.
        super.removeObservers(owner)
        result.removeObservers(owner)
    }

    private fun handleResult(bookPaymentDomain: BookPaymentDomain) {
        // Uses a direct value assignment, which LiveData accepts only on the main thread, so the
        // use case callback must arrive there.
        result.value = bookPaymentModelDataMapper.transform(bookPaymentDomain)
    }
}
