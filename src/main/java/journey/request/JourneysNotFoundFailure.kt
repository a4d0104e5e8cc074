package journey.request

import landador.io.Failure

/** Failure of the journey search: no journey found; data holds the cause. */
class JourneysNotFoundFailure(data: Any? = null) : Failure() {
    val message: String get() = reason

    init {
        this.data = data
        reason = "no journey found"
    }
}
