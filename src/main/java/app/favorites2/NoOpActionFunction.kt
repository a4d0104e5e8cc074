/*
 * A zero-argument callback whose invoke returns Unit for both kinds, because both branches are
 * empty. Both shared instances have arity 0 and differ only in kind.
 */
package app.favorites2

import functions.Supplier
import kotlin.jvm.internal.Lambda

class NoOpActionFunction(
    arity: Int,
    @JvmField val kind: Int,
) : Lambda<Any?>(arity), Supplier {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
            }

            else -> {
            }
        }
    }

    companion object {
        @JvmField
        val ZERO_ARG_INSTANCE = NoOpActionFunction(0, 0)

        @JvmField
        val ONE_ARG_INSTANCE = NoOpActionFunction(0, 1)
    }
}
