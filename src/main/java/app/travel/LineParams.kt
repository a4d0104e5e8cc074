package app.travel

import app.journey.config.JourneyRouteState

internal data class LineParams(val lineId: String) {
    // The screen is fixed, so it takes no part in equality.
    val screen: JourneyRouteState
        get() = JourneyRouteState.GUIDANCE

    /**
     * Adding the constant screen keeps the hash consistent with equals, which uses lineId only.
     */
    override fun hashCode(): Int = lineId.hashCode() * 31 + screen.hashCode()

    override fun toString(): String = "Params(lineId=$lineId, screen=$screen)"
}
