package landador.io

/** The transit API could not be reached. */
class NetworkFailure : Failure() {
    val message: String get() = reason

    init {
        reason = "the transit API could not be reached"
    }
}
