package app.aroundme.map

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel

/**
 * What the map's sheet shows of the selected marker: the place (address, vehicle, point of
 * interest or stop), the route drawn to it, a station's availability and a stop's next
 * departures. A tap on another marker clears what that marker does not show.
 */
class PlaceViewModel : BaseViewModel() {
    val place: MutableLiveData<Any?> = MutableLiveData()
    val route: MutableLiveData<Any?> = MutableLiveData()
    val availability: MutableLiveData<Any?> = MutableLiveData()
    val departures: MutableLiveData<Any?> = MutableLiveData()

    fun clearPlace() = place.setValue(null)
    fun clearRoute() = route.setValue(null)
    fun clearAvailability() = availability.setValue(null)
    fun clearDepartures() = departures.setValue(null)
}
