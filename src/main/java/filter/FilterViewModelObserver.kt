/*
 * Receives use-case results and routes them into the view model by kind: 0 for a preference load,
 * and any other value for a save. The result must be an Outcome, otherwise the first cast throws.
 */
package filter

import app.mapper.toFilterModels
import landador.io.Outcome

class FilterViewModelObserver(
    private val viewModel: FilterViewModel,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val outcome = result as Outcome<*>
        when (kind) {
            // The stored categories, as the list shows them.
            0 -> (outcome as Outcome<List<*>>).fold(viewModel::handleFailure) {
                // A null success is treated as an empty list, which makes the fragment log it and
                // close.
                viewModel.handlePreferencesFromDatabase(it.orEmpty().toFilterModels())
            }

            else -> {
                if (outcome.hasFailure()) {
                    viewModel.handleFailure(outcome.getFailure())
                } else {
                    // The save result becomes saveStatus, and the fragment then forwards it to the
                    // opener. As a LiveData setValue, this must run on the main thread.
                    viewModel.saveStatus.setValue((outcome.success as List<*>).toFilterModels())
                }
            }
        }
    }
}
