package traffic.config

/**
 * Entry object of the traffic module; the main activity receives its analytics events.
 */
class TrafficSdk private constructor() {
    var analyticsListener: RouteCallback? = null

    companion object {
        private val sdk = TrafficSdk()

        @JvmStatic
        fun getInstance(): TrafficSdk = sdk
    }
}
