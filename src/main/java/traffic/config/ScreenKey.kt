package traffic.config

import analytics.TrackedScreen

/**
 * The traffic screens; analytics events and requests carry the screen by name.
 */
enum class ScreenKey : TrackedScreen {
    ALL_DISRUPTIONS,
    DISRUPTION,
    FILTERS,
    LINE_NETWORK_DISRUPTIONS,
    LINE_SELECTION,
    SUBSCRIPTIONS_LIST,
    SUBSCRIPTION_SCHEDULE,
}
