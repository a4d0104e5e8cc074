/*
 * A single shared one-argument callback that casts its argument to String, so null or non-string
 * values throw, and otherwise does nothing.
 */
package app.favorites2

import functions.Callback
import kotlin.jvm.internal.Lambda

class IgnoreStringFunction(arity: Int) : Lambda<Any?>(arity), Callback {
    override fun invoke(value: Any?) {
        value as String
    }

    companion object {
        @JvmField
        val INSTANCE = IgnoreStringFunction(1)
    }
}
