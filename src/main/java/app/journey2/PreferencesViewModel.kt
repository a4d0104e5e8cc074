package app.journey2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import journey.request.JourneyPreferences
import landador.io.Outcome
import app.journey.config.ConfigStyle
import journey.request.CyclingSpeed
import app.travel.PreferencesUseCase

class PreferencesViewModel(
    val deletePreferencesUseCase: PreferencesUseCase,
    val fetchPreferencesUseCase: PreferencesUseCase,
    val savePreferencesUseCase: PreferencesUseCase
) : BaseViewModel() {

    /**
     * Previous and last traveler types stay null until assigned.
     */
    var previousTravelerType: ConfigStyle? = null
    var journeyMode: CyclingSpeed = CyclingSpeed.STANDARD
    var lastTravelerType: ConfigStyle? = null
    /**
     * The defaults are no selected modes, STANDARD traveler type and cycling speed, and both hours
     * null until set.
     */
    var selectedModes: Set<String> = emptySet()
    var startHour: Int? = null
    var travelerType: ConfigStyle = ConfigStyle.STANDARD
    var lines: List<Any> = emptyList()
    var endHour: Int? = null

    /** The saved journey preferences, read once when first asked for; null when none were saved. */
    val preferences: LiveData<JourneyPreferences?> by lazy {
        MutableLiveData<JourneyPreferences?>().also { result ->
            fetchPreferencesUseCase(generateUuid(), { outcome -> result.value = (outcome as Outcome<*>).success as JourneyPreferences? }, null)
        }
    }
}
