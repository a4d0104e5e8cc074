/*
 * Wraps a Callback as a LiveData Observer and hands each changed value to it. equals and hashCode
 * go by the wrapped callback, so two adapters around the same callback are equal and hash alike.
 */
package accessibility2

import androidx.lifecycle.Observer
import functions.Callback
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserverAdapter : Observer<Any?>, FunctionAdapter {
    @JvmField
    val callback: Callback

    public constructor(callback: Callback) : super() {
        this.callback = callback
    }

    public override fun equals(other: Any?): Boolean {
        var result: Boolean
        // An object matches only if it is both an Observer and a FunctionAdapter whose delegate
        // equals this callback; anything else, including null, is unequal.
        if (other is Observer<*> && other is FunctionAdapter) {
            val otherDelegate = (other as FunctionAdapter).getFunctionDelegate()

            result = callback == otherDelegate
        } else {
            result = false
        }

        return result
    }

    public override fun getFunctionDelegate(): Function<*> {
        return callback
    }

    public override fun hashCode(): Int {
        return callback.hashCode()
    }

    public override fun onChanged(value: Any?) {
        callback.`invoke`(value)
    }
}
