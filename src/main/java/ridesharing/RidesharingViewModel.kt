/*
 * Keeps the state of the ridesharing screen: the LiveData holding the model that the fragment
 * renders, and the request fields that the fragment overwrites from its arguments.
 */
package ridesharing

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.journey.extensions.toUserZone
import app.journey.model.RidesharingModel
import journey.request.JourneysRequestParams
import journey.usecase.FetchRidesharingUseCase
import org.joda.time.DateTime

class RidesharingViewModel(val fetchRidesharingUseCase: FetchRidesharingUseCase): BaseViewModel() {
	val ridesharingModel = MutableLiveData<RidesharingModel>()
	var departureDateTime: DateTime = DateTime.now()
	var isNow = true
	var dataFreshness = ScheduleMode.BASE_SCHEDULE
	var journeysRequest = JourneysRequest()
	var journeysRequestParams = JourneysRequestParams()

	init {
		// The default request's date is shifted to the user's zone; a null date stays null.
		this.journeysRequest.dateTime = this.journeysRequest.dateTime?.toUserZone()
	}
}
