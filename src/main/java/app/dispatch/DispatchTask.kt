package app.dispatch

import app.aroundme.ui.DeparturesHandlerBinder
import app.aroundme.ui.DeparturesViewModel
import app.guidance.GuidanceViewModel
import handlers.ActionListener
import alertdialog.JourneyResultHandler
import alertdialog.JourneyViewModel
import app.journey.config.JourneyRouteState
import app.journey.model.BikeRoadmapItemModel
import app.journey.model.CarRoadmapItemModel
import app.journey.model.RoadmapItem
import params.DirectionParams
import app.params.LineStopParams
import journey.request.RoadmapItemType
import schedule.model.ScheduleType
import transit.LineStopModel
import travel.LineParams
import app.travel.PoiTypeParams
import usecase.dragSafe
import java.util.TimerTask

/**
 * Tâche planifiée dont le corps est choisi par [kind] ; [first] et [second]
 * sont les valeurs capturées.
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : TimerTask() {

    override fun run() {
        // Which of first and second holds the view model differs per kind, so a task must be built
        // with the pair its kind casts to. A mismatch throws ClassCastException when the timer
        // fires.
        when (kind) {
            0 -> {
                val viewModel = second as LinesViewModel
                // A null list sends no request.
                @Suppress("UNCHECKED_CAST") val stops = first as List<LineStopModel>?
                stops?.forEach {
                    dragSafe(viewModel.nextDeparturesLoader, LineStopParams(it.line.id, it.id, ScheduleType.LINES), CallbackHandler(0, viewModel, it), 2)
                }
            }
            1 -> {
                val viewModel = first as DeparturesViewModel
                val stopAreaId = second as String
                dragSafe(viewModel.transportUseCases, DirectionParams(stopAreaId), DeparturesHandlerBinder(viewModel, 1), 2)
            }
            2 -> {
                val viewModel = second as GuidanceViewModel
                // Unlike kinds 0 and 5, a null list here fails the cast instead of sending
                // nothing.
                @Suppress("UNCHECKED_CAST") val stops = first as ArrayList<String>
                stops.forEach { dragSafe(viewModel.transportUseCases, LineParams(it), ActionListener(viewModel, 5), 2) }
            }
            4 -> {
                val viewModel = second as JourneyViewModel
                val poiUseCase = viewModel.poiUseCase
                @Suppress("UNCHECKED_CAST") val itemModels = first as ArrayList<RoadmapItem>
                // Requests go out in three passes: all bike-share rent points, then all put-back
                // points, then all car parks. A bike item with both ids yields two requests, and
                // items with a blank id are skipped.
                val bssRentTasks = itemModels
                    .withIndex()
                    .map {
                        val roadmapItem = it.value
                        if (roadmapItem is BikeRoadmapItemModel && !roadmapItem.bssRentPoiId.isBlank()) {
                            // The triple keeps the item's index in itemModels so the handler can
                            // place the result. The last JourneyResultHandler argument, 0, 1 or 2,
                            // tells the three passes apart.
                            Triple(it.index, RoadmapItemType.BSS_RENT, roadmapItem.bssRentPoiId)
                        } else null
                    }
                    .mapNotNull { it }
                bssRentTasks.forEach { possibleJourneyTask ->
                    dragSafe(poiUseCase, PoiTypeParams(possibleJourneyTask.second, possibleJourneyTask.third, JourneyRouteState.ROADMAP), JourneyResultHandler(viewModel, possibleJourneyTask, 0), 2)
                }
                val bssPutBackTasks = itemModels
                    .withIndex()
                    .map {
                        val roadmapItem = it.value
                        if (roadmapItem is BikeRoadmapItemModel && !roadmapItem.bssPutBackPoiId.isBlank()) {
                            Triple(it.index, RoadmapItemType.BSS_PUT_BACK, roadmapItem.bssPutBackPoiId)
                        } else null
                    }
                    .mapNotNull { it }
                bssPutBackTasks.forEach { possibleJourneyTask ->
                    dragSafe(poiUseCase, PoiTypeParams(possibleJourneyTask.second, possibleJourneyTask.third, JourneyRouteState.ROADMAP), JourneyResultHandler(viewModel, possibleJourneyTask, 1), 2)
                }
                val carParkTasks = itemModels
                    .withIndex()
                    .map {
                        val roadmapItem = it.value
                        if (roadmapItem is CarRoadmapItemModel && !roadmapItem.carParkPoiId.isBlank()) {
                            Triple(it.index, RoadmapItemType.CAR_PARK, (it.value as CarRoadmapItemModel).carParkPoiId)
                        } else null
                    }
                    .mapNotNull { it }
                carParkTasks.forEach { possibleJourneyTask ->
                    dragSafe(poiUseCase, PoiTypeParams(possibleJourneyTask.second, possibleJourneyTask.third, JourneyRouteState.ROADMAP), JourneyResultHandler(viewModel, possibleJourneyTask, 2), 2)
                }
            }
        }
    }
}
