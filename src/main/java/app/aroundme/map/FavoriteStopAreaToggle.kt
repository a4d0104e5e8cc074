/*
 * Toggles whether a line is a favorite at a stop area: invoked with the current favorite state, it
 * asks the presenter to remove or add the favorite and then hands the new state to the handler.
 */
package app.aroundme.map

import app.base.BaseViewModel
import app.bookmark3.StopAreaParams
import app.helpers.formatHexColor
import app.list.model.StopAreaModel
import app.model2.LineModel

class FavoriteStopAreaToggle(
    val presenter: FilterPresenter,
    val destination: StopAreaModel,
    val physicalMode: LineModel,
    val handler: (Boolean) -> Unit,
    val onSuccess: (Any?) -> Any?,
    val onError: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // p1 tells whether the line is currently a favorite of the stop area
        if (p1 as Boolean) {
            // Only the removal path receives onSuccess, and only the add path receives onError.
            presenter.removeFavorite(destination.id, physicalMode.id, onSuccess)
            // The handler gets the new state as soon as the presenter call returns, without
            // waiting for an outcome.
            handler.invoke(false)
        } else {
            // Each add uses a freshly generated UUID as its first argument, and the line colours
            // are passed as hex strings built with formatHexColor.
            presenter.addFavoriteUseCase(
                BaseViewModel.generateUuid(),
                { onError(it) },
                StopAreaParams(
                    destination.id,
                    destination.coords,
                    destination.name,
                    physicalMode.id,
                    physicalMode.code,
                    physicalMode.color.color.formatHexColor(),
                    physicalMode.textColor.color.formatHexColor(),
                    physicalMode.commercialModeId,
                    physicalMode.commercialModeName,
                    physicalMode.physicalModeId,
                    physicalMode.networkId,
                    physicalMode.networkName
                )
            )
            handler.invoke(true)
        }
        return Unit
    }
}
