/*
 * Carries the id of the history entry to delete; toString labels it Params.
 */
package app.travel

data class HistoryParams(val historyId: String) {
    override fun toString(): String = "Params(historyId=$historyId)"
}
