package app.dispatch

import app.ui.ClearFocusAction
import app.aroundme.ui.DeparturesHandlerBinder
import app.aroundme.ui.DeparturesViewModel
import app.aroundme.map.FilterPresenter
import app.base.BaseSheetFragment
import app.base.BaseViewModel
import app.common.DatabaseTransactions
import views.ViewUtils
import app.drag.DragCallback
import app.favorites.FavoriteParams
import app.favorites2.FavoritesViewModel
import app.journey.config.ComponentProvider
import app.journey2.JourneysViewModel
import app.journey2.LocationCallback
import app.journey2.LocationType
import app.nearby.autocomplete.AutoCompletionFragment
import app.nearby.autocomplete.AutoCompletionViewModel
import app.params.LineStopParams
import app.poi.FilterCallback
import app.bookmark3.IdParams2
import app.util.JourneyUtils
import aroundme.config.FilterType
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import model.FavoriteBssStationModel
import model.FavoriteParkingModel
import schedule.model.ScheduleType
import ui.transport.PoiType
import java.util.TimerTask

/**
 * Delayed task whose [mode] selects which screen action runs when the timer fires.
 */
class DispatchTimerTask(
    val target: Any?,
    val extra: Any?,
    val argument: Any?,
    val mode: Int
) : TimerTask() {
    /**
     * Maps an edit-text screen call onto the primary constructor so that target holds the text
     * field, extra the fragment and argument the typed string, which is the layout that modes 0, 2
     * and 4 cast back out.
     */
    constructor(e_: BaseSheetFragment, s1: String, text: ClearableEditText, i1: Int)
            : this(text, e_, s1, i1)

    /**
     * Places the view model in target, the string in argument and the remaining object in extra,
     * matching the casts in mode 1 and in the fallback branch.
     */
    constructor(f_: BaseViewModel, s1: String, o: Any?, i1: Int)
            : this(f_, o, s1, i1)

    /**
     * java.util.Timer calls this on its own background thread, so every view change below is
     * posted through runOnUiThread, while use-case and view-model calls are made directly from the
     * timer thread.
     */
    override fun run() {
        // Each branch casts target, extra and argument to the types its mode expects, so a task
        // built with a mismatched mode fails with a ClassCastException when it fires.
        when (mode) {
            0 -> {
                val fragment = extra as LinesFragment
                val editText = target as ClearableEditText
                // If the field lost focus before the delay ended, the pending filter is dropped
                // and nothing runs.
                if (editText.hasFocus()) {
                    fragment.requireActivity().runOnUiThread(ClearFocusAction(fragment, 2))
                    val viewModel = fragment.viewModel
                    val filter = argument as String
                    viewModel.filterLines(filter)
                } else return
            }
            // The second constructor puts the line id in argument and the stop id in extra, and
            // both go into a timetable schedule request.
            1 -> {
                val viewModel = target as DeparturesViewModel
                val useCase = viewModel.scheduleUseCase
                val lineId = argument as String
                val stopId = extra as String
                val params = LineStopParams(lineId, stopId, ScheduleType.TIMETABLE)
                DragCallback.execute(useCase, params, DeparturesHandlerBinder(viewModel, 0), 2)
            }
            2 -> {
                val editText = target as ClearableEditText
                val fragment = extra as JourneysFragment
                val arrivalState = fragment.arrivalState
                val departureState = fragment.departureState
                val input = argument as String
                val viewModel = fragment.viewModel
                // Both conditions must hold; an empty string or an unfocused field takes the final
                // else branch, which passes null instead of the input.
                val hasText = input.length > 0 && editText.hasFocus()
                if (hasText) {
                    // When location can be read, the last known position is fetched and
                    // LocationCallback receives the view model, the input and the fragment to
                    // continue the update.
                    if (JourneyUtils.isLocationAvailable(editText.context)) {
                        val locationClient = fragment.fusedLocationClient
                        val callback = LocationCallback(viewModel, input, fragment, 0)

                        DatabaseTransactions.fetchLastLocation(locationClient, ComponentProvider(17), callback)

                    } else JourneysViewModel.updateLocation(
                        viewModel,
                        input,
                        (departureState.second != LocationType.MY_POSITION &&
                                arrivalState.second != LocationType.MY_POSITION),
                        2
                    )

                } else JourneysViewModel.updateLocation(
                    viewModel,
                    null,
                    (departureState.second != LocationType.MY_POSITION &&
                            arrivalState.second != LocationType.MY_POSITION),
                    3
                )
            }
            // Each list is nullable and handled separately: a null list is skipped, an empty one
            // makes no calls, and every favorite gets its own availability request, BSS stations
            // and car parks each with their own handler.
            3 -> {
                val viewModel = argument as FavoritesViewModel
                (target as List<FavoriteBssStationModel>?)?.let { favorites ->
                    for (v in favorites) DragCallback.execute(
                        viewModel.fetchPoiAvailabilityUseCase,
                        FavoriteParams(v.id, PoiType.BSS),
                        CallbackHandler(8, viewModel, v),
                        2
                    )
                }
                (extra as List<FavoriteParkingModel>?)?.let { favorites ->
                    for (v in favorites) DragCallback.execute(
                        viewModel.fetchPoiAvailabilityUseCase,
                        FavoriteParams(v.id, PoiType.CAR_PARK),
                        CallbackHandler(9, viewModel, v),
                        2
                    )
                }
            }
            4 -> {
                val fragment = extra as AutoCompletionFragment
                // The message text is reset on the UI thread before the input is checked, so it
                // happens even for empty input, and unlike mode 2 the field's focus is not
                // checked.
                fragment.requireActivity().runOnUiThread { ViewUtils.updateTextView(0, 7, fragment.binding.messageText, null) }
                val viewModel = fragment.autoCompletionViewModel
                val input = argument as String
                val hasText = input.length > 0
                if (hasText) {
                    val editText = target as ClearableEditText
                    if (JourneyUtils.isLocationAvailable(editText.context)) {
                        val locationClient = fragment.fusedLocationClient
                        val callback = CallbackHandler(10, viewModel, input)

                        DatabaseTransactions.fetchLastLocation(locationClient, ComponentProvider(17), callback)

                    } else AutoCompletionViewModel.searchAutoCompletion(viewModel, input, 2)

                } else AutoCompletionViewModel.searchAutoCompletion(viewModel, null, 3)
            }
            else -> {
                // Any mode other than 0 to 4 lands here, so an unexpected mode value runs the
                // filter request.
                val presenter = target as FilterPresenter
                val useCase = presenter.filterUseCase
                val query = argument as String
                val filterType = FilterType.FILTERS
                val params = IdParams2(query)
                val filterCallback = extra as FilterCallback

                // The result goes to a CallbackHandler that holds both the presenter and the
                // FilterCallback taken from extra.
                DragCallback.execute(useCase, params, CallbackHandler(12, presenter, filterCallback), 2)
            }
        }
    }
}
