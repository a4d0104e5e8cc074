package app.journey.config

/** The callback a caller leaves unset: it does nothing. */
class DefaultCallback(val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
