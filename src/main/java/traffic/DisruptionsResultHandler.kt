/*
 * Processes one network's disruptions fetch in two steps. Branch 0 unwraps the Outcome, sending
 * failures to the view model and successes to a branch-1 handler for the same network id. That
 * handler files the list under the id in disruptionsByNetwork, then publishes the id and list
 * together on networkDisruptions.
 */
package traffic

import landador.io.Outcome
import app.helpers.CollectionUtils

internal class DisruptionsResultHandler(
    val viewModel: TrafficViewModel,
    val networkId: String,
    val branch: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val result = p1 as Outcome<*>

                result.fold(
                    viewModel::handleFailure,
                    DisruptionsResultHandler(viewModel, networkId, 1),
                )
            }
            else -> {
                val networkDisruptions = p1 as List<*>

                val networkDisruptionsList = CollectionUtils.toArrayList(networkDisruptions)
                val disruptionsWithLinesDisruptions = viewModel.disruptionsByNetwork

                val disruptionsMap: MutableMap<String, List<*>> =
                    disruptionsWithLinesDisruptions.value?.apply {
                        // A repeated network id overwrites the earlier list.
                        this[networkId] = networkDisruptionsList
                    } ?: mutableMapOf(networkId to networkDisruptionsList)
                disruptionsWithLinesDisruptions.value = disruptionsMap

                viewModel.networkDisruptions.value = Pair(networkId, networkDisruptionsList)
            }
        }
    }
}
