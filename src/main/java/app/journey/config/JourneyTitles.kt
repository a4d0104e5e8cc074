/*
 * A plain value holder for three title strings: journeys, ridesharing and roadmap.
 */
package app.journey.config

data class JourneyTitles(val journeysTitle: String, val ridesharingTitle: String, val roadmapTitle: String)
