/*
 * Converts the data given to invoke() before passing it to the wrapped currentCallback, with the
 * size code fixed at construction picking the conversion. A Location is forwarded only when
 * non-null, and an Outcome is unwrapped to its value. A Throwable is passed through, and code 4
 * reduces an Outcome to a Boolean.
 */
package app.callback

import functions.Callback
import landador.io.Outcome
import android.location.Location

class CallbackAdapter(
    val size: Int,
    val currentCallback: Callback
) : Callback {
    /**
     * Each branch casts data without a check, so a payload of the wrong type for the size code
     * throws ClassCastException.
     */
    override fun invoke(data: Any?): Any? {
        when (size) {
            0 -> {
                val receivedLocation = data as Location?
                receivedLocation?.let {
                    currentCallback.invoke(it)
                }
            }
            1 -> {
                val data1 = data as Outcome<*>
                currentCallback.invoke(data1.value)
            }
            2 -> {
                val data2 = data as Outcome<*>
                currentCallback.invoke(data2.value)
            }
            3 -> {
                val throwable = data as Throwable
                // Only this branch returns the call's result instead of Unit.
                return this.currentCallback.invoke(throwable)
            }

            4 -> {
                val data1 = data as Outcome<*>

                if (data1.isFailure()) {
                    data1.error()
                    currentCallback.invoke(false)
                } else {
                    currentCallback.invoke(data1.value != null)
                }
            }

            5 -> {
                val data1 = data as Outcome<*>
                currentCallback.invoke(data1.value)
            }
            else -> {
                val data1 = data as Outcome<*>
                currentCallback.invoke(data1.value)
            }
        }
        return Unit
    }
}
