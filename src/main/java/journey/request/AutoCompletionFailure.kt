package journey.request

import landador.io.Failure

/** Failure of the journey search: no suggestion could be had; data holds the cause. */
class AutoCompletionFailure(data: Any? = null) : Failure() {
    val message: String get() = reason

    init {
        this.data = data
        reason = "no suggestion could be had"
    }
}
