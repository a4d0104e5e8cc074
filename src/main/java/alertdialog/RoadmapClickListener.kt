/*
 * Dispatches clicks on roadmap controls to RoadmapFragment according to the action code given at
 * construction. Favourite, back and any unlisted code also report the tap through
 * journeySelectionListener, while clear and the bottom sheet toggle do not. Clear and back both
 * end in clearStack, and the bottom sheet toggle flips between the expanded and collapsed states.
 */
package alertdialog

import landador.io.AnalyticsAction
import landador.io.ElementType
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.journey.config.JourneyRouteState
import app.journey.config.JourneySdk
import app.journey.config.RoadmapItem

class RoadmapClickListener(
    private val owner: RoadmapFragment,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            ACTION_FAVORITE -> {
                owner.journeySelectionListener?.onSelected(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.BOOKMARK,
                    ElementType.BUTTON,
                )
                // The favourite action only sets the favourite state to true; a later tap never
                // unsets it through this listener.
                owner.setFavoriteState(true)
            }

            ACTION_CLEAR -> {
                owner.clearStack()
            }

            ACTION_BACK -> {
                owner.journeySelectionListener?.onSelected(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.BACK,
                    ElementType.BUTTON,
                )
                owner.clearStack()
            }

            ACTION_EXPAND_COLLAPSE -> {
                val bottomSheet = owner.bottomSheetBehavior
                // STATE_EXPANDED collapses the sheet, and STATE_COLLAPSED or STATE_HALF_EXPANDED
                // expands it. Other states, such as dragging, settling or hidden, are ignored, so
                // a tap mid-animation does nothing.
                when (bottomSheet.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                    }

                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }

            ACTION_OPEN_GOOGLE_MAPS -> {
                // When buildRequestParams returns null, nothing happens. Actions 4 and 5 run
                // identical steps.
                if (owner.buildRequestParams() != null) {
                    // Only the SDK instance is looked up here
                    JourneySdk.getInstance()
                }
            }

            ACTION_OPEN_POPUP_GOOGLE_MAPS -> {
                if (owner.buildRequestParams() != null) {
                    // Only the SDK instance is looked up here
                    JourneySdk.getInstance()
                }
            }

            else -> {
                owner.journeySelectionListener?.onSelected(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.CENTER,
                    ElementType.BUTTON,
                )
                // The tap is reported even when the map is null, in which case no refit happens.
                owner.map?.let { owner.fitMapToRoute(it, true) }
            }
        }
    }

    private companion object {
        /**
         * Any code outside 0 to 5 falls through to the else branch, which recentres the map on the
         * route.
         */
        private const val ACTION_FAVORITE = 0
        private const val ACTION_CLEAR = 1
        private const val ACTION_BACK = 2
        private const val ACTION_EXPAND_COLLAPSE = 3
        private const val ACTION_OPEN_GOOGLE_MAPS = 4
        private const val ACTION_OPEN_POPUP_GOOGLE_MAPS = 5
    }
}
