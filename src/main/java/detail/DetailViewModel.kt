package detail

import app.base.BaseViewModel
import app.params.AddBookmarkUseCase
import app.params.AutoCompletionUseCase
import app.params.BookmarkSaver
import app.params.BookmarkUseCase
import app.params.LiveDataLoader
import app.travel.TransportUseCases

/**
 * View model of a line's departures at a station (the timetable screen), holding the use cases
 * the schedule session's graph hands it, in the order DetailViewModelFactory passes them.
 */
internal class DetailViewModel(
    val saveStationBookmarkUseCase: BookmarkSaver,
    val fetchDeparturesUseCase: LiveDataLoader,
    val hasStationBookmarkUseCase: AddBookmarkUseCase,
    val fetchStopAreasUseCase: AutoCompletionUseCase,
    val fetchTimetableUseCase: TransportUseCases,
    val fetchLineDataUseCase: TransportUseCases,
    val uploadStationBookmarkUseCase: BookmarkUseCase
) : BaseViewModel()
