/*
 * Starts a transport request each time the timer fires. Kind 1 makes one dragSafe call with
 * DirectionParams for a stop area, bound to the departures view model. Kind 2 makes one call with
 * LineParams per id in the list for the guidance view model. Any other kind does nothing.
 */
package app.dispatch

import app.aroundme.ui.DeparturesHandlerBinder
import app.aroundme.ui.DeparturesViewModel
import app.guidance.GuidanceViewModel
import handlers.ActionListener
import params.DirectionParams
import travel.LineParams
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
        when (kind) {
            1 -> {
                val viewModel = first as DeparturesViewModel
                val stopAreaId = second as String
                dragSafe(viewModel.transportUseCases, DirectionParams(stopAreaId), DeparturesHandlerBinder(viewModel, 1), 2)
            }
            2 -> {
                val viewModel = second as GuidanceViewModel
                // Here the roles are swapped: the list is first and the view model is second.
                @Suppress("UNCHECKED_CAST") val stops = first as ArrayList<String>
                stops.forEach { dragSafe(viewModel.transportUseCases, LineParams(it), ActionListener(viewModel, 5), 2) }
            }
        }
    }
}
