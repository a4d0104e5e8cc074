/*
 * Receives a line fetch result in two steps chosen by kind. With kind 0 it takes an Outcome and
 * ignores it unless it belongs to the view model's current stop area. A failure is reported, and a
 * success is handed to a kind 1 instance with the same key and mode. That instance merges the
 * lines into categoryPagers under lineKey, then posts (mode, lineKey) to updatedCategory.
 */
package app.dispatch

import com.google.android.gms.internal.measurement.DisplayHelpers
import landador.io.Outcome
import app.domain3.PagerDomain

internal class LineFetchCallback(
    private val viewModel: SearchViewModel,
    private val lineKey: String,
    private val mode: Int,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val outcome = value as Outcome<*>
                // Replies whose message differs from the current stopAreaId are dropped, for
                // example a late reply for a stop area the user has already left.
                if (outcome.message == viewModel.stopAreaId) {
                    val onLines: (Any?) -> Unit = LineFetchCallback(viewModel, lineKey, mode, 1)
                    if (outcome.isFailure()) {
                        val failure = outcome.error()
                        // A failure is tagged with lineKey and reported; the cache is left
                        // unchanged.
                        failure.data = lineKey
                        failure.reason = "unable to fetch line for physical mode"
                        viewModel.reportFailure(failure)
                    } else {
                        onLines(outcome.value)
                    }
                }
            }
            else -> {
                // Any kind other than 0 expects a PagerDomain; another type throws
                // ClassCastException.
                val lines = value as PagerDomain
                val liveData = viewModel.categoryPagers
                // The map is created lazily, and LinkedHashMap keeps keys in insertion order.
                if (liveData.value == null) {
                    liveData.value = LinkedHashMap()
                }
                if (liveData.value?.get(lineKey) != null) {
                    val fetchedGroup = DisplayHelpers.subcategoryPagers(lines)
                    val existingGroup = liveData.value?.get(lineKey)
                    if (existingGroup != null) {
                        val physicalModes = existingGroup
                        // Merge the fetched lines into the cached group of this key
                        for (model in fetchedGroup) {
                            // A physical mode missing from the cached group is appended whole,
                            // with its networks as fetched.
                            if (physicalModes.none { model.physicalModeId == it.physicalModeId }) {
                                physicalModes.add(model)
                                continue
                            }
                            // For a mode already cached, lines of a known network key are appended
                            // with addAll and are not deduplicated. Unknown network keys are
                            // inserted as they are.
                            for (entry in model.linesNetworks.entries) {
                                val match = physicalModes.firstOrNull { model.physicalModeId == it.physicalModeId }
                                val networks = match?.linesNetworks
                                if (match != null && networks != null && networks.containsKey(entry.key)) {
                                    networks[entry.key]?.addAll(entry.value)
                                } else if (match != null) {
                                    match.linesNetworks?.put(entry.key, entry.value)
                                }
                            }
                        }
                    }
                } else {
                    liveData.value?.put(lineKey, DisplayHelpers.subcategoryPagers(lines))
                }
                // Posted whether the lines were merged or stored fresh, so observers always get
                // the mode and key that changed.
                viewModel.updatedCategory.value = Pair(mode, lineKey)
            }
        }
    }
}
