/*
 * Opens the detail screen for a tapped journey. It logs the tap, then reads the current request,
 * date and filters from the view model. For ridesharing these go as bundle arguments to a new
 * ridesharing fragment. Every other type gets a fragment from
 * RoadmapFragment.createJourneyRequest. The activity's fragment manager then puts either fragment
 * in place of the container found from the journeys fragment's view. The swap is added to the back
 * stack, so pressing back undoes it.
 */
package app.journey2

import androidx.core.os.bundleOf
import alertdialog.RoadmapFragment
import app.journey.config.BookmarkAction
import app.journey.config.JourneyRouteState
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import journey.request.BikeJourneyType
import journey.request.JourneyType
import landador.io.AnalyticsAction
import landador.io.ElementType
import ridesharing.RidesharingFragment
import views.ViewUtils

class JourneyClickHandler(private val receiver: JourneysFragment) : (JourneyType, String, String, BikeJourneyType, Boolean) -> Unit {
    override operator fun invoke(journeyType: JourneyType, journeyId: String, travelId: String, bikeJourneyType: BikeJourneyType, isShortJourney: Boolean) {
        // The log step is skipped when journeyPrefs is null, but the navigation below still runs.
        receiver.journeyPrefs?.onSelected(JourneyRouteState.JOURNEYS, AnalyticsAction.TAP, BookmarkAction.JOURNEY, ElementType.ITEM)
        val viewModel = receiver.getViewModel()
        // The detail replaces the whole tab host: its navigator keeps no entries of its own.
        val fragmentManager = receiver.requireActivity().supportFragmentManager
        val viewId = ViewUtils.containerId(receiver.requireView())

        // Only RIDESHARING takes this branch. Every other journey type, bike included, goes to the
        // roadmap.
        if (journeyType == JourneyType.RIDESHARING) {
            // Open ridesharing fragment.
            val initialRequestDateTime = viewModel.currentDepartureDateTime
            val initialRequestDateTimeIsNow = viewModel.isNowRequest
            val initialRequestDataFreshness = viewModel.selectedScheduleMode

            val journeysRequest = viewModel.request
            val requestParams = viewModel.currentFilters
            val fromId = journeysRequest.departureId
            val fromLabel = journeysRequest.departureName
            val toId = journeysRequest.arrivalId
            val toLabel = journeysRequest.arrivalName

            val ridesharingFragment = RidesharingFragment()
            // bundleOf throws if a value is not a type a Bundle can hold. The request and filter
            // objects must therefore be Parcelable or Serializable.
            ridesharingFragment.arguments = (
                    bundleOf(
                            "journey:arg:fromId" to fromId,
                            "journey:arg:fromLabel" to fromLabel,
                            "journey:arg:initialRequestDateTime" to initialRequestDateTime,
                            "journey:arg:initialRequestDateTimeisNow" to initialRequestDateTimeIsNow,
                            "journey:arg:initialRequestDataFreshness" to initialRequestDataFreshness,
                            "journey:arg:journeyId" to journeyId,
                            "journey:arg:journeysRequest" to journeysRequest,
                            "journey:arg:journeysRequestParams" to requestParams,
                            "journey:arg:toId" to toId,
                            "journey:arg:toLabel" to toLabel,
                            "journey:arg:travelId" to travelId
                    )
            )
            fragmentManager.beginTransaction().replace(viewId, ridesharingFragment).addToBackStack(null).commit()
        } else {
            // Open roadmap fragment.
            val arguments = bundleOf(
                "journey:bundle:onAvoidDisruptionsClick" to { receiver.refreshJourneys() }
            )
            // The result is set before the roadmap transaction is committed. A listener registered
            // later under this key still receives it, and through the lambda it can call
            // refreshJourneys on this journeys fragment.
            fragmentManager.setFragmentResult("journey:tag:RoadmapFragment", arguments)
            val journeyRequest = RoadmapFragment.createJourneyRequest(viewModel.currentDepartureDateTime, viewModel.isNowRequest, viewModel.selectedScheduleMode, viewModel.request, viewModel.currentFilters, journeyType, journeyId, travelId, viewModel.request.departureId, viewModel.request.departureName, viewModel.request.arrivalId, viewModel.request.arrivalName, bikeJourneyType = bikeJourneyType)
            fragmentManager.beginTransaction().replace(viewId, journeyRequest).addToBackStack(null).commit()
        }
    }
}
