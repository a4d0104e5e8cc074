/*
 * Serves as a do-nothing Supplier: invoke returns Unit for every kind, and the companion holds
 * shared instances for kinds 0, 1 and 2.
 */
package app.journey2

import functions.Supplier
import java.io.Serializable

class EmptyAction(
    private val kind: Int
) : Supplier, Serializable {

    override fun invoke() = when (kind) {
        0 -> {}
        1 -> {}
        else -> {}
    }

    companion object {
        val FIRST = EmptyAction(0)
        val SECOND = EmptyAction(1)
        val THIRD = EmptyAction(2)
    }
}
