/*
 * Holds day and night strings and turns either into a UiColor on request.
 */
package app.theme

import app.ui.color.UiColor

data class DayNightValue(
    val day: String,
    val night: String
) {
    /**
     * Same string for both modes.
     */
    constructor(valueForBothModes: String) : this(
        day = valueForBothModes,
        night = valueForBothModes
    )

    fun dayColor(): UiColor = UiColor(day)
    fun nightColor(): UiColor = UiColor(night)

    override fun toString(): String = "DayNight(day=$day, night=$night)"
}
