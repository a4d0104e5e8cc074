/*
 * Carries journey preferences as a use-case request; toString labels it Params.
 */
package app.travel

import journey.request.JourneyPreferences

data class JourneyPreferencesParams(val journeyPreferences: JourneyPreferences) {
	override fun toString(): String = "Params(journeyPreferences=$journeyPreferences)"
}
