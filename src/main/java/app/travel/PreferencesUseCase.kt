package app.travel

import app.coroutine2.JourneyStore
import app.usecase.UseCase

class PreferencesUseCase internal constructor(
    private val preferencesRepository: JourneyStore,
    private val mode: Int
) : UseCase<Any, Any?>() {

    // mode picks which repository operation this instance runs.
    override suspend fun execute(params: Any): Any? {
        return when (mode) {
            0 -> preferencesRepository.loadSelection()
            1 -> preferencesRepository.clearSelection()
            else -> preferencesRepository.saveSelection((params as JourneyPreferencesParams).journeyPreferences)
        }
    }

}
