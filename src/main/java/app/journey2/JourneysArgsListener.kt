package app.journey2

import android.os.Bundle
import android.view.View
import app.journey.config.ConfigStyle
import bundles.getSerializableCompat
import com.garlato.landador.sdk.ui.journey.presentation.model.TransportCategoryModel
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import journey.request.CyclingSpeed
import journey.request.JourneyType

/**
 * Kind 0 applies updated journey settings from a result bundle; any other kind only marks the root
 * view important for accessibility.
 */
class JourneysArgsListener(
    private val fragment: JourneysFragment,
    private val kind: Int
) : (String, Bundle) -> Unit {

    override fun invoke(key: String, result: Bundle) {
        when (kind) {
            0 -> with(fragment) {
                p0().apply {
                    // Each cast throws when its key is missing from the bundle, because the lookup
                    // then yields null.
                    transportCategories = result.getSerializable("journey:args:updatedTransportCategories") as List<TransportCategoryModel>
                    journeyParams.travelerType = result.getSerializableCompat("journey:args:updatedTravelerType", ConfigStyle::class.java) as ConfigStyle
                    // Walk speed and bike speed both come from the one CyclingSpeed entry under
                    // the same key.
                    journeyParams.walkSpeed = (result.getSerializableCompat("journey:args:updatedCyclingSpeed", CyclingSpeed::class.java) as CyclingSpeed).walkSpeed
                    journeyParams.bikeSpeed = (result.getSerializableCompat("journey:args:updatedCyclingSpeed", CyclingSpeed::class.java) as CyclingSpeed).bikeSpeed
                }

                // The follow-up calls run only when the previous tab was the journeys one;
                // otherwise the new settings are only stored.
                if (p0().previousTab == BookmarksContinuation.JOURNEYS) {
                    T0()
                    B0(JourneyType.TRANSPORTS)
                    JourneysFragment.G0(this)
                    JourneysFragment.z0(this, null, 3)
                }
            }
            else -> fragment.o0().root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }
}
