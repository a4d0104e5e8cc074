package filter

import app.list.model.FilterItemModel
import app.mapper.toFilterModels
import landador.io.Outcome

/**
 * kind 0 handles the fetch result into poiPreferences. Any other value handles the save result
 * into saveStatus.
 */
class FilterViewModelObserver(
    private val viewModel: FilterViewModel,
    private val kind: Int,
) : (Outcome<*>) -> Unit {

    override fun invoke(outcome: Outcome<*>) {
        when (kind) {
            // The cast is unchecked. A success of another type fails only when the handler uses
            // it.
            0 -> (outcome as Outcome<List<FilterItemModel>>).fold(
                viewModel::handleFailure,
                viewModel::handlePreferencesFromDatabase,
            )

            else -> {
                if (outcome.hasFailure()) {
                    viewModel.handleFailure(outcome.getFailure())
                } else {
                    // Assumes a successful save carries a List. Anything else throws at the cast.
                    viewModel.saveStatus.setValue((outcome.success as List<*>).toFilterModels())
                }
            }
        }
    }
}
