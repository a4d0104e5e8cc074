package traffic.config

import landador.io.SelectionEvent

/** What the disruptions screen reports taps and scrolls on. */
enum class TrafficEvent : SelectionEvent { SUBSCRIBED_LINES, ALL_LINE_DISRUPTIONS, CONFIGURE_ALERTS, BACK, MY_TRAFFIC_INFO, TRANSPORT_CATEGORY, SUBSCRIPTION, DISRUPTIONS_LIST }
