package detail

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.domain3.TimetableDomain
import app.params.AddBookmarkUseCase
import app.params.AutoCompletionUseCase
import app.params.BookmarkSaver
import app.params.BookmarkUseCase
import app.params.LiveDataLoader
import app.travel.TransportUseCases

/**
 * View model of a line's departures at a station (the timetable screen, TimetableFragment's
 * viewModel), holding the use cases the schedule session's graph hands it, in the order
 * DetailViewModelFactory passes them; favoriteAddition and favoriteRemoval are its favourite button's.
 */
internal class DetailViewModel(
    val favoriteRemoval: BookmarkSaver,
    val fetchDeparturesUseCase: LiveDataLoader,
    val hasStationBookmarkUseCase: AddBookmarkUseCase,
    val fetchStopAreasUseCase: AutoCompletionUseCase,
    val fetchTimetableUseCase: TransportUseCases,
    val fetchLineDataUseCase: TransportUseCases,
    val favoriteAddition: BookmarkUseCase
) : BaseViewModel() {

    /** The day's timetable of the line at the station, once loaded. */
    val timetable = MutableLiveData<TimetableDomain>()

    /** The hour whose departures the timetable shows. */
    var selectedHour: Int = 0
}
