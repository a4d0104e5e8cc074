/*
 * Runs one of three callbacks, chosen by kind, each casting target, param and the incoming value
 * to the types that branch needs and always returning Unit. Kinds 2 and 1 get a list of line ids
 * and keep the sections whose line is in it. Kind 2 stores the full and filtered lists in the
 * roadmap view model before showing the subscription dialog; kind 1 only shows the dialog. The
 * else branch handles a roadmap outcome for a journey view model. It drops answers to an older
 * query, reports failures, and on success starts a nearby stop point fetch, then updates the
 * journey state.
 */
package app.journey2

import alertdialog.JourneyFragmentAction
import alertdialog.JourneyViewModel
import alertdialog.LineAlertSubscriptionDialog
import alertdialog.RoadmapFragment
import app.aroundme.ui.MapActionRunner
import app.base.BaseViewModel
import com.google.android.gms.internal.measurement.ColorHelpers
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import app.journey.config.ConfigStyle
import app.journey.config.JourneyRouteState
import app.journey.config.ParkMode
import config.PoiType
import app.journey.config.ScheduleMode
import app.dispatch.DispatchFunction
import app.domain.RoadmapDomain
import app.drag.DragCallback
import landador.io.EmptyError
import landador.io.Outcome
import app.journey.model.SectionModel
import org.joda.time.DateTime
import journey.request.JourneyPreferences
import journey.request.JourneyType
import app.transit.util.TransitUtils
import app.travel.JourneysRequestParams
import app.journey.config.JourneySdk
import app.travel.TransferPlacesParams3
import app.util.JourneyUtils

/**
 * Values of the wrong type for a kind fail with a ClassCastException at the cast.
 */
class JourneysActionFunction(
    val kind: Int,
    val target: Any?,
    val param: Any?,
    val flag: Boolean
) : (Any?) -> Any {

    /**
     * Fixes kind to 3, which has no branch of its own and so runs the else branch.
     */
    constructor(target: JourneyViewModel, flag: Boolean, param: String) : this(3, target, param, flag)

    override fun invoke(value: Any?): Any = when (kind) {
        2 -> {
            val roadmapFragment = target as RoadmapFragment
            val list = param as List<SectionModel>

            val function = value as List<String>
            roadmapFragment.viewModel.emptyList = list
            // Example: sections on lines A, B and C with followed ids [B] leave only the B section
            // in lastResult, while emptyList keeps all three.
            roadmapFragment.viewModel.lastResult = list.filter { sectionModel -> function.contains(sectionModel.lineId) }

            // No dialog is shown when none of the sections is on a followed line.
            if (roadmapFragment.viewModel.lastResult.isNotEmpty()) {
                LineAlertSubscriptionDialog(
                        roadmapFragment.requireContext(),
                        true,
                        flag,
                        roadmapFragment.viewModel.lastResult,
                        JourneyFragmentAction(roadmapFragment, 5),
                        null,
                        32
                ).show()
            }
            Unit
        }
        1 -> {
            val it1 = target as Iterable<SectionModel>
            val roadmapFragment = param as RoadmapFragment

            val lines = value as List<String>

            // Same filter as kind 2, but the result is not stored in the view model; the full
            // section list also goes to MapActionRunner.
            val followLines = it1.filter { lines.contains(it.lineId) }
            if (followLines.isNotEmpty()) {
                val selectedLine = followLines
                LineAlertSubscriptionDialog(
                        roadmapFragment.requireContext(),
                        false,
                        flag,
                        followLines,
                        null,
                        MapActionRunner(selectedLine, roadmapFragment, it1, 4),
                        16
                ).show()
            }
            Unit
        }
        else -> {
            val viewModel = target as JourneyViewModel
            val str = param as String
            val outcome = value as Outcome<*>
            // Only an outcome whose message equals the view model's current query is handled, so
            // an answer to an older query is ignored.
            if (outcome.message == viewModel.query) {
                if (outcome.hasFailure()) {
                    viewModel.handleFailure(outcome.failure)
                } else {
                    val roadmapDomain = outcome.success as RoadmapDomain
                    val sections = roadmapDomain.sections
                    val fetchNearbyStopPointsUseCase = viewModel.fetchNearbyStopPointsUseCase
                    val analyticsScreen = JourneyRouteState.ROADMAP
                    // The nearby stop point fetch is given the roadmap's sections before the
                    // journey state is updated, with DispatchFunction(viewModel, 27) as its
                    // receiver.
                    DragCallback.launchFetch(fetchNearbyStopPointsUseCase, TransferPlacesParams3(sections, analyticsScreen), DispatchFunction(viewModel, 27), 2)
                    JourneyViewModel.updateJourneyState(viewModel, roadmapDomain, flag, str, null, 8)
                }
            }
            Unit
        }
    }
}
