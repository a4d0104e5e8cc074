package app.dispatch

import landador.io.Outcome

/**
 * Receives the lines-and-stations search answer for [search]; an answer that carries another
 * session id than the view model's current one belongs to a superseded search and is dropped.
 */
internal class AutoCompletionCallback(
    private val viewModel: SearchViewModel,
    private val search: String,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        val outcome = result as Outcome<*>
        if (outcome.message == viewModel.sessionId) {
            viewModel.currentQuery = search
            viewModel.autoCompletionLiveData.value = outcome
        }
        return Unit
    }
}
