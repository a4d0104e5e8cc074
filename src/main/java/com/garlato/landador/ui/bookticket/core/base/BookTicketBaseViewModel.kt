/*
 * Gives every book-ticket view model a failure LiveData, which subclasses fill through
 * handleFailure and screens observe. removeObservers detaches a lifecycle owner from it.
 */
package com.garlato.landador.ui.bookticket.core.base

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.garlato.landador.sdk.engine.design.base.BaseViewModel
import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * The base bookTicket viewModel
 */
abstract class BookTicketBaseViewModel : BaseViewModel() {
    var failure: MutableLiveData<Failure> = MutableLiveData()

    @CallSuper
    open fun handleFailure(failure: Failure) {
        // Assigning value goes through LiveData.setValue, so this must run on the main thread.
        this.failure.value = failure
    }

    override fun removeObservers(owner: LifecycleOwner) {
        failure.removeObservers(owner)
    }
}
