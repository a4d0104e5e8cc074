/*
 * Pairs an origin and a destination, each as an id plus label, under a historyId.
 */
package app.domain

data class HistoryJourneyDomain(
        val fromId: String,
        val fromLabel: String,
        val historyId: String,
        val toId: String,
        val toLabel: String
)
