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

/**
 * Opens the detail screen for a tapped journey. Ridesharing journeys get their own fragment with
 * the search arguments, and all others get a roadmap.
 */
class JourneyClickHandler(private val receiver: JourneysFragment) : (JourneyType, String, String, BikeJourneyType, Boolean) -> Unit {
    override operator fun invoke(journeyType: JourneyType, journeyId: String, travelId: String, bikeJourneyType: BikeJourneyType, isShortJourney: Boolean) {
        // The selection listener is notified before navigating. When it is null, nothing is
        // reported.
        receiver.journeySelectionListener?.onSelected(JourneyRouteState.JOURNEYS, AnalyticsAction.TAP, BookmarkAction.JOURNEY, ElementType.ITEM)
        val viewModel = receiver.viewModel
        val fragmentManager = receiver.r()
        val viewId = ViewUtils.getViewId(receiver.containerId)

        if (journeyType == JourneyType.RIDESHARING) {
            // Open ridesharing fragment.
            val initialRequestDateTime = viewModel.timestamp
            val initialRequestDateTimeIsNow = viewModel.initialRequestIsNow
            val initialRequestDataFreshness = viewModel.initialRequestDataFreshness

            val journeysRequest = viewModel.journeyParams
            val requestParams = viewModel.filters
            val fromId = journeysRequest.departureId
            val fromLabel = journeysRequest.departureName
            val toId = journeysRequest.arrivalId
            val toLabel = journeysRequest.arrivalName

            val ridesharingFragment = RidesharingFragment()
            // These keys are plain string literals, so any reader must use the identical spelling,
            // including the lower-case "isNow" in one key.
            ridesharingFragment.a0(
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
                "journey:bundle:onAvoidDisruptionsClick" to JourneysFragmentCallback(receiver, 0)
            )
            fragmentManager.d0("journey:tag:RoadmapFragment", arguments)
            // Both branches build from the same view-model state and the origin and destination of
            // the current search.
            val journeyRequest = RoadmapFragment.createJourneyRequest(viewModel.timestamp, viewModel.initialRequestIsNow, viewModel.initialRequestDataFreshness, viewModel.journeyParams, viewModel.filters, journeyType, journeyId, travelId, viewModel.journeyParams.departureId, viewModel.journeyParams.departureName, viewModel.journeyParams.arrivalId, viewModel.journeyParams.arrivalName, bikeJourneyType = bikeJourneyType, isShortJourney = isShortJourney)
            fragmentManager.beginTransaction().replace(viewId, journeyRequest).addToBackStack(null).commit()
        }
    }
}
