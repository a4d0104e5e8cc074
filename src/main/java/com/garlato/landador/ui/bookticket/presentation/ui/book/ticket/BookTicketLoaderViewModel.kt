/*
 * Connects the loader use case to the fragment. load runs the use case with the activity and
 * session id, and its callback splits the outcome: failures go to the inherited failure handling,
 * while successes are mapped to a BookTicketLoaderModel and published on result. The remaining
 * public methods pass straight through to the basket, shop and user repositories. removeObservers
 * clears the inherited observers and then result, which covers both streams the fragment
 * subscribes to.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.ticket

import android.app.Activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.BookTicketLoaderDomain
import com.garlato.landador.ui.bookticket.domain.interactor.BookTicketLoaderUseCase
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository
import com.garlato.landador.ui.bookticket.presentation.model.BookTicketLoaderModel
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookTicketLoaderModelDataMapper

import javax.inject.Inject

class BookTicketLoaderViewModel @Inject constructor(private val bookTicketLoaderUseCase: BookTicketLoaderUseCase,
                                                    private val bookTicketLoaderModelDataMapper: BookTicketLoaderModelDataMapper,
                                                    private val bookBasketRepository: BookBasketRepository,
                                                    private val bookShopRepository: BookShopRepository,
                                                    private val userRepository: UserRepository) : BookTicketBaseViewModel() {
    /**
     * Written only by handleResult; it is internal so the fragment in this module can observe it.
     */
    internal val result: MutableLiveData<BookTicketLoaderModel> = MutableLiveData()

    fun drop() = bookBasketRepository.drop()

    fun isUserKnown() = userRepository.isKnown()

    fun getUserName() = userRepository.name()

    fun resetShop() = bookShopRepository.reset()

    fun load(activity: Activity, loadingSessionId: String) {
        bookTicketLoaderUseCase(BookTicketLoaderUseCase.Params(activity, loadingSessionId)) {
            // done sends the failure side to the base class's handleFailure and the success side
            // to handleResult.
            it.done(::handleFailure, ::handleResult)
        }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        result.removeObservers(owner)
    }

    private fun handleResult(bookTicketLoaderDomain: BookTicketLoaderDomain) {
        // Assigning value rather than calling postValue requires this callback to run on the main
        // thread.
        result.value = bookTicketLoaderModelDataMapper.transform(bookTicketLoaderDomain)
    }

}
