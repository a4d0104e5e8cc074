/*
 * Handles a fragment result as a (String, Bundle) callback and ignores the key. Kind 0 copies
 * updated transport categories, traveler type and speeds from the bundle into the view model; any
 * other kind marks the root view important for accessibility.
 */
package app.journey2

import android.os.Bundle
import android.view.View
import app.journey.config.ConfigStyle
import androidx.core.os.BundleCompat
import app.journey.model.TransportCategoryModel
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import journey.request.CyclingSpeed
import journey.request.JourneyType

class JourneysArgsListener(
    private val fragment: JourneysFragment,
    private val kind: Int
) : (String, Bundle) -> Unit {

    override fun invoke(key: String, result: Bundle) {
        when (kind) {
            0 -> with(fragment) {
                getViewModel().apply {
                    // A missing key makes these casts throw, so the sender must put all three
                    // entries.
                    categories = result.getSerializable("journey:args:updatedTransportCategories") as List<TransportCategoryModel>
                    request.travelerType = BundleCompat.getSerializable(result, "journey:args:updatedTravelerType", ConfigStyle::class.java) as ConfigStyle
                    request.walkSpeed = (BundleCompat.getSerializable(result, "journey:args:updatedCyclingSpeed", CyclingSpeed::class.java) as CyclingSpeed).walkSpeed
                    request.bikeSpeed = (BundleCompat.getSerializable(result, "journey:args:updatedCyclingSpeed", CyclingSpeed::class.java) as CyclingSpeed).bikeSpeed
                }

                // The list is reloaded only in the journeys state; in any other state the new
                // settings are only stored.
                if (getViewModel().currentState == JourneysScreenState.JOURNEYS) {
                    updateTabsVisibility()
                    selectTab(JourneyType.TRANSPORTS)
                    showLoading()
                    fetchJourneys()
                }
            }
            else -> fragment.requireBinding().root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }
}
