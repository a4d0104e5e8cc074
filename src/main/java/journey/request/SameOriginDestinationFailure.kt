package journey.request

import landador.io.Failure

/** Failure of the journey search: origin and destination are the same; data holds the cause. */
class SameOriginDestinationFailure(data: Any? = null) : Failure() {
    val message: String get() = reason

    init {
        this.data = data
        reason = "origin and destination are the same"
    }
}
