/*
 * Gives view models a shared LiveData for reporting failures and a helper that creates random UUID
 * strings.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import landador.io.Failure
import java.util.UUID

abstract class BaseViewModel : ViewModel() {

    val errorChannel: MutableLiveData<Failure> = MutableLiveData()

    /** Emits the failure on [errorChannel]. */
    fun reportFailure(failure: Failure) {
        // Setting value directly must happen on the main thread, as LiveData requires.
        errorChannel.value = failure
    }

    companion object {
        @JvmStatic fun generateUuid(): String = UUID.randomUUID().toString()
    }
}
