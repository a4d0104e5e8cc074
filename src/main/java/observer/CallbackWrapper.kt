package observer

import androidx.lifecycle.Observer

/** Observer handing each value to [callback]; [type] is kept as its callers give it. */
class CallbackWrapper<T>(val callback: (T) -> Unit, val type: Int) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
