package app.aroundme.map

import app.aroundme.ui.MapActionRunner
import app.autocompletion.ResultHandler
import app.bookmark3.StopAreaParams
import app.drag.DragCallback
import app.helpers.AppUtils
import app.list.model.StopAreaModel
import app.model2.LineModel

/**
 * Toggles one line's favorite status at a stop area. The Boolean argument is the current state,
 * and the toggle flips it.
 */
class FavoriteStopAreaToggle(
    val presenter: FilterPresenter,
    val destination: StopAreaModel,
    val physicalMode: LineModel,
    val handler: (Boolean) -> Unit,
    val onSuccess: MapFragmentFunction,
    val onError: MapFragmentFunction
) : (Any?) -> Any? {
    /**
     * The argument must be a Boolean. A null or any other type makes the cast fail.
     */
    override fun invoke(p1: Any?): Any? {
        // p1 tells whether the line is currently a favorite of the stop area
        if (p1 as Boolean) {
            presenter.removeFavorite(destination.id, physicalMode.id, MapActionRunner(
                onSuccess,
                destination,
                physicalMode,
                6
            ))
            // The refresh and the handler run as soon as the request is issued, not from its
            // result callback. The handler receives the new state, the opposite of the argument.
            presenter.refresh()
            handler.invoke(false)
        } else {
            var runner = ResultHandler(
                12,
                MapActionRunner(onError, destination, physicalMode, 7),
                presenter
            )
            DragCallback.requestWithParams(
                presenter.addFavoriteUseCase,
                StopAreaParams(
                    destination.id,
                    this.destination.name,
                    this.destination.label,
                    physicalMode.id,
                    physicalMode.code,
                    AppUtils.formatHexColor(physicalMode.color.value),
                    AppUtils.formatHexColor(physicalMode.textColor.value),
                    physicalMode.name,
                    physicalMode.commercialMode,
                    physicalMode.network,
                    physicalMode.physicalMode,
                    physicalMode.direction
                ),
                runner,
                2
            )
            presenter.refresh()
            handler.invoke(true)
        }
        return Unit
    }
}
