package app.journey.config

/**
 * Entry object of the journey module; the main activity receives its analytics events.
 */
class JourneySdk private constructor() {
    var analyticsListener: JourneySelectionListener? = null

    companion object {
        private val sdk = JourneySdk()

        @JvmStatic
        fun getInstance(): JourneySdk = sdk
    }
}
