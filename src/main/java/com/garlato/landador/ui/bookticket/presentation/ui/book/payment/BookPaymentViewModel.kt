/*
 * Runs the payment step of ticket booking: the UI calls purchase, logout or anonymous-account
 * methods, and each starts a use case whose callback writes its outcome into one of three LiveData
 * fields for the UI to observe. A successful purchase is mapped to a BookPaymentModel, while a
 * failed one goes to handleFailure instead. Logout and anonymous-account creation send both
 * outcomes to a single handler that reduces them to a Boolean. Basket and shop state are reached
 * directly through the repositories.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.payment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.BookPaymentDomain
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUseCase
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUserCreateAnonymousUseCase
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUserLogoutUseCase
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import com.garlato.landador.ui.bookticket.presentation.model.BookPaymentModel
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookPaymentModelDataMapper

import javax.inject.Inject

class BookPaymentViewModel @Inject constructor(
    private val bookPaymentUseCase: BookPaymentUseCase,
    private val bookPaymentModelDataMapper: BookPaymentModelDataMapper,
    private val bookBasketRepository: BookBasketRepository,
    private val bookShopRepository: BookShopRepository,
    private val bookPaymentUserCreateAnonymousUseCase: BookPaymentUserCreateAnonymousUseCase,
    private val bookPaymentUserLogoutUseCase: BookPaymentUserLogoutUseCase
) : BookTicketBaseViewModel() {
    /**
     * Each field is written on the main thread by a handler below and cleared of observers in
     * removeObservers.
     */
    internal val anonymousAccountResult = MutableLiveData<Boolean>()
    internal val logoutResult = MutableLiveData<Boolean>()
    internal val purchaseResult = MutableLiveData<BookPaymentModel>()

    fun drop() {
        bookBasketRepository.drop()
    }

    fun hasOffersTimedOut() = bookShopRepository.hasOffersTimedOut()

    fun paymentUrl() = bookShopRepository.paymentUrl()

    fun resetShop() {
        bookShopRepository.reset()
    }

    fun purchase(userEmail: String) =
        bookPaymentUseCase(BookPaymentUseCase.Params(userEmail)) {
            // The first handler given to done receives a failure and the second a
            // BookPaymentDomain, so purchaseResult changes only on success.
            it.done(::handleFailure, ::handlePurchaseResult)
        }

    fun logoutBecauseTokenExpired() =
        bookPaymentUserLogoutUseCase(None()) {
            // Passing one handler for both branches means logoutResult is always updated, with
            // false marking a failed logout.
            it.done(::handleLogoutResult, ::handleLogoutResult)
        }

    fun createAnonymousAccount() =
        bookPaymentUserCreateAnonymousUseCase(None()) {
            it.done(::handleAnonymousAccountResult, ::handleAnonymousAccountResult)
        }

    override fun removeObservers(owner: LifecycleOwner) {
        // Calling super first also detaches the owner from whatever the base class observes.
        super.removeObservers(owner)

        anonymousAccountResult.removeObservers(owner)
        logoutResult.removeObservers(owner)
        purchaseResult.removeObservers(owner)
    }

    // Both outcomes land here; success is anything that is not a Failure
    private fun handleAnonymousAccountResult(it: Any?) {
        // A Failure yields false; any other value, even null, yields true.
        anonymousAccountResult.value = !(it is Failure)
    }

    private fun handleLogoutResult(it: Any?) {
        logoutResult.value = !(it is Failure)
    }

    private fun handlePurchaseResult(it: BookPaymentDomain) {
        purchaseResult.value = bookPaymentModelDataMapper.transform(it)
    }
}
