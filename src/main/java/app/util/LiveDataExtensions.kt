package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Calls [body] with each value of [liveData] while this owner is started. */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, body: (T) -> Unit) {
    liveData.observe(this) { body(it) }
}
