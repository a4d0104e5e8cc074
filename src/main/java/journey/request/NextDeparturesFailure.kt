package journey.request

import landador.io.Failure

/** Failure of the journey search: next departures could not be fetched; data holds the cause. */
class NextDeparturesFailure(data: Any? = null) : Failure() {
    val message: String get() = reason

    init {
        this.data = data
        reason = "next departures could not be fetched"
    }
}
