/*
 * Identifies a line and a screen for report lookups; the screen defaults to all disruptions.
 */
package app.alerts3

import traffic.config.ScreenKey

data class ScreenLineParams(
    val lineId: String,
    val screen: ScreenKey = ScreenKey.ALL_DISRUPTIONS,
) {
    override fun hashCode(): Int = screen.hashCode() * 31 + lineId.hashCode()

    override fun toString(): String = "Params(screen=$screen, lineId=$lineId)"
}
