package traffic.config

import app.ui.color.UiColor

/** The colour of each disruption severity, for the light and the dark theme. */
data class TrafficDisruptionColors(
    val informationLight: UiColor,
    val informationDark: UiColor,
    val nonBlockingLight: UiColor,
    val nonBlockingDark: UiColor,
    val blockingLight: UiColor,
    val blockingDark: UiColor,
)
