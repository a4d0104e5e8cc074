package schedule.model

import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Dependency graph of the schedule screens, wired by SessionHolder.initialize: the repositories'
 * providers, the use-case factories built on them and the view-model factory the screens use.
 */
class ScheduleComponent {
    lateinit var sourceProvider: Provider<*>
    lateinit var sourceFactory: Provider<*>
    lateinit var storeProvider: Provider<*>
    lateinit var storeFactory: Provider<*>
    lateinit var settingsProvider: Provider<*>
    lateinit var settingsFactory: Provider<*>
    lateinit var scheduleProvider: Provider<*>
    lateinit var scheduleFactory: Provider<*>
    lateinit var favoritesProvider: Provider<*>
    lateinit var favoritesFactory: Provider<*>
    lateinit var scheduleUseCaseFactory: Provider<*>
    lateinit var homeViewModelFactory: Provider<*>
    lateinit var searchViewModelFactory: Provider<*>
    lateinit var departuresFactory: Provider<*>
    lateinit var storeFavoritesFactory: Provider<*>
    lateinit var detailViewModelFactory: Provider<*>
    lateinit var viewModelFactoryProvider: Provider<*>

    /** The view-model factory of the schedule screens (one per session, built on first use). */
    fun providesViewModelFactory(): ViewModelProvider.Factory = viewModelFactoryProvider.get() as ViewModelProvider.Factory
}
