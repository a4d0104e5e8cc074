package app.journey2

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.journey.model.SelectionEntry
import app.journey.model.TransportCategoryModel
import journey.request.JourneyPreferences
import landador.io.Outcome
import app.journey.config.ConfigStyle
import journey.request.CyclingSpeed
import app.travel.JourneyPreferencesParams
import app.travel.PreferencesUseCase

class PreferencesViewModel(
    val deletePreferencesUseCase: PreferencesUseCase,
    val fetchPreferencesUseCase: PreferencesUseCase,
    val savePreferencesUseCase: PreferencesUseCase
) : BaseViewModel() {

    /**
     * Previous and last traveler types stay null until assigned.
     */
    @JvmField var previousTravelerType: ConfigStyle? = null
    var cyclingSpeed: CyclingSpeed = CyclingSpeed.STANDARD
    var lastTravelerType: ConfigStyle? = null
    /**
     * The defaults are no selected modes, STANDARD traveler type and cycling speed, and both hours
     * null until set. The selected modes are the bike categories among [lines], by position.
     */
    var selectedModes: Set<SelectionEntry> = emptySet()
    @JvmField var startHour: Int? = null
    @JvmField var travelerType: ConfigStyle = ConfigStyle.STANDARD
    var lines: List<TransportCategoryModel> = emptyList()
    @JvmField var endHour: Int? = null

    /** A selection that the bike categories take back when restored; none is kept, so they follow [lines]. */
    val initialSelection: List<Boolean>? = null

    /** The saved journey preferences, read once when first asked for; null when none were saved. */
    val preferences: MutableLiveData<JourneyPreferences?> by lazy {
        MutableLiveData<JourneyPreferences?>().also { result ->
            fetchPreferencesUseCase(generateUuid(), { outcome -> result.value = (outcome as Outcome<*>).success as JourneyPreferences? }, null)
        }
    }

    /** Keeps [saved] for the next searches, and as the value that the screens read now. */
    fun savePreferences(saved: JourneyPreferences) {
        savePreferencesUseCase(generateUuid(), {}, JourneyPreferencesParams(saved))
        preferences.value = saved
    }
}
