/*
 * Runs one preference operation chosen per instance by mode: 0 loads the selection, 1 clears it,
 * and any other value saves preferences.
 */
package app.travel

import app.coroutine2.JourneyStore
import app.drag.DragCallback

class PreferencesUseCase internal constructor(
    private val preferencesRepository: JourneyStore,
    private val mode: Int
) : DragCallback() {

    // mode picks which repository operation this instance runs.
    override suspend fun handleRequest(request: Any?): Any? {
        return when (mode) {
            0 -> preferencesRepository.loadSelection()
            1 -> preferencesRepository.clearSelection()
            else -> preferencesRepository.saveSelection((request as JourneyPreferencesParams).journeyPreferences)
        }
    }

}
