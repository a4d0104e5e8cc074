package app.journey2

import functions.Supplier

/**
 * Every kind does nothing; the three shared instances differ only in kind.
 */
class EmptyAction(
    private val kind: Int
) : Supplier {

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
