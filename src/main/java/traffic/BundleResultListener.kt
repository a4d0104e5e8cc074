/*
 * Handles fragment results for AllDisruptionsFragment; the branch is fixed at construction and the
 * request key is ignored. Branch 0 stores a newly applied network, blanks every loaded section and
 * reloads. Any other branch only re-enables the filters button. Both branches make the content
 * container accessible again.
 */
package traffic

import android.os.Bundle
import android.view.View
import app.mapview.MapHelper
import app.filter.model.NetworkModel

class BundleResultListener(
    val owner: AllDisruptionsFragment,
    val branch: Int,
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        when (branch) {
            0 -> {
                val viewModel = owner.getViewModel()

                // This is the same key FilterClickListener writes when the applied network differs
                // from the initial one.
                viewModel.selectedNetwork =
                    MapHelper.getParcelableCompat(
                        bundle,
                        "traffic:args:selectedNetwork",
                        NetworkModel::class.java,
                    ) as NetworkModel?

                viewModel.disruptedLines.value?.let { map ->
                    // Reset every loaded section
                    for (entry in map.entries) {
                        // Values are nulled in place rather than keys removed, so every category
                        // stays in the map.
                        map[entry.key] = null
                    }
                }

                owner.refreshDisruptions()
                owner.fragmentBinding().contentContainer.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
            else -> {
                owner.fragmentBinding().filtersButton.isEnabled = true
                owner.fragmentBinding().contentContainer.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
    }
}
