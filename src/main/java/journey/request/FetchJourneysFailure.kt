package journey.request

import landador.io.Failure

/** Failure of the journey search: journeys could not be fetched; data holds the cause. */
class FetchJourneysFailure(data: Any? = null) : Failure() {
    val message: String get() = reason

    init {
        this.data = data
        reason = "journeys could not be fetched"
    }
}
