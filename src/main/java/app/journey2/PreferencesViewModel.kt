package app.journey2

import app.base.BaseViewModel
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
}
