/*
 * Builds and holds the schedule session. initialize reads and validates the bundled JSON
 * configuration, wires the screen dependency graph, builds the Room database, initializes the
 * ServiceRegistry, creates the secure preferences and registers the listener with ScheduleSdk. The
 * steps run in a fixed order because later ones read earlier results; for example, the registry
 * environment comes from holder.config. Results are written onto the holder passed in, and
 * initialized becomes true only after every step has returned. config and expertSdk are lateinit,
 * so they and currentTimezone must not be read before initialize has assigned them.
 */
package schedule.model

import android.content.Context
import app.travel.SourcePairProviderFactory
import com.garlato.landador.sdk.engine.toolbox.util.IllegalConfigurationFileException
import com.garlato.landador.sdk.engine.toolbox.util.IllegalEnvException
import com.garlato.landador.sdk.engine.toolbox.util.IllegalSyntaxException
import com.garlato.landador.sdk.engine.toolbox.util.NoConfigurationException
import com.garlato.landador.sdk.engine.toolbox.util.NoCoverageException
import com.garlato.landador.sdk.engine.toolbox.util.NoTimezoneException
import com.garlato.landador.sdk.engine.toolbox.util.NoTokenException
import com.garlato.landador.sdk.ui.schedule.core.NoTransportCategoryException
import com.garlato.landador.sdk.ui.schedule.data.database.ScheduleDatabase
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import detail.DetailViewModel
import detail.DetailViewModelFactory
import expert.ExpertEnvironment
import expert.ServiceRegistry
import app.alerts3.ProviderFactory
import app.dispatch.SearchViewModel
import app.dispatch.ScreenDependenciesFactory
import dagger.internal.DoubleCheck
import dagger.internal.MapBuilder
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import mapping.ScheduleConfigMapper
import migration.ScheduleMigrations
import modules.ScheduleModule
import app.prefs.SecurePrefs
import prefs.SecurePrefsFactory
import app.service.ServiceFactory
import schedule.ScheduleSdk
import androidx.room.Room
import app.stations.StationsViewModel
import app.stations.ProviderFactory as ViewModelBindings

class SessionHolder {

    /**
     * The holder keeps this listener as a field, so it stays reachable while ScheduleSdk holds
     * only a weak reference to it.
     */
    val listener = SessionListener()

    companion object {
        // initialize does not assign this, and the holder to fill is always passed in explicitly;
        // ScheduleSdk.init assigns it once initialize has returned.
        lateinit var instance: SessionHolder

        // code must be non-blank and is later passed to ServiceRegistry.initialize. A blank value
        // such as "  " throws NoTokenException before any file is read.
        fun initialize(holder: SessionHolder, app: QualanixApp, code: String) {
            if (code.isBlank()) {
                throw NoTokenException()
            }

            val configFile = "config_qualanix.json"
            if (configFile.isBlank()) {
                throw NoConfigurationException()
            }

            try {
                // If assets or the reader is null, raw stays null. The cast on the parse line then
                // fails, and the generic handler below rethrows that failure as
                // IllegalSyntaxException. use closes the reader even when reading throws.
                val raw = app.assets
                    ?.open(configFile)
                    ?.bufferedReader()
                    ?.use { it.readText() }

                // ignoreUnknownKeys lets the file carry keys the entity does not declare.
                // isLenient accepts looser JSON, such as unquoted string values.
                val json = Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                }

                val entity = json.decodeFromString<ScheduleConfigJsonEntity>(raw as String)

                // Matching is exact and case-sensitive, so "prod" or "Prod" throws
                // IllegalEnvException carrying the raw value.
                val env = when (entity.env) {
                    "PROD" -> ScheduleEnvironment.PROD
                    "SBX" -> ScheduleEnvironment.SBX
                    "CUS" -> ScheduleEnvironment.CUS
                    else -> throw IllegalEnvException(entity.env)
                }
                val config = ScheduleConfiguration(
                    coverage = entity.coverage,
                    timezone = entity.timezone,
                    env = env,
                    colors = entity.colors,
                    disruptionColors = ScheduleConfigMapper.toDisruptionColors(entity.colors, app),
                    fonts = ScheduleConfigMapper.toFonts(entity.fonts, app),
                    transportCategories = ScheduleConfigMapper.toTransportCategories(entity.transportCategories, app),
                    lineResources = ScheduleConfigMapper.toLineResources(entity.linesResources, app),
                    modeResources = ScheduleConfigMapper.toModeResources(entity.modesResources, app),
                    networkResources = ScheduleConfigMapper.toNetworkResources(entity.networksResources, app),
                    features = ScheduleConfigMapper.toFeatures(entity.featuresConfiguration)
                )

                // Validation runs before the assignment, so holder.config is only ever set to a
                // configuration that passed these checks.
                validateConfig(config)
                // Later steps depend on this assignment. The environment mapping reads
                // holder.config.env, and that code is reached only after this line, because every
                // failure above is rethrown.
                holder.config = config
            } catch (ioException: IOException) {
                // IOException is caught before the general Exception clause; in the reverse order
                // this clause could never be reached. Any read failure becomes
                // IllegalConfigurationFileException naming the file.
                throw IllegalConfigurationFileException("$configFile is not a valid configuration file")
            } catch (exception: Exception) {
                // Every other Exception from parsing, mapping or validation is rewrapped with only
                // its message, and a null message becomes an empty string.
                throw IllegalSyntaxException(exception.message.orEmpty())
            }

            // Fails fast when the application context is missing
            app.applicationContext as Context

            // Dependency graph of the schedule screens
            val module = ScheduleModule(18)
            // Each service provider is wrapped by DoubleCheck.provider, which keeps the result of
            // the first get(). Every factory that shares that provider therefore sees a single
            // instance. Providers are created before the factories that take them as constructor
            // arguments.
            val component = ScheduleComponent()
            val sourceProvider = DoubleCheck.provider(ServiceFactory(module, 17))
            component.sourceProvider = sourceProvider
            val sourceFactory = ProviderFactory(sourceProvider, 6)
            component.sourceFactory = sourceFactory
            val storeProvider = DoubleCheck.provider(ServiceFactory(module, 16))
            component.storeProvider = storeProvider
            val storeFactory = SourcePairProviderFactory(storeProvider, sourceProvider, 6)
            component.storeFactory = storeFactory
            val settingsProvider = DoubleCheck.provider(ServiceFactory(module, 19))
            component.settingsProvider = settingsProvider
            val settingsFactory = ProviderFactory(settingsProvider, 8)
            component.settingsFactory = settingsFactory
            // scheduleProvider feeds several factories below, including the settings pair,
            // details, use case, departures and state factories, so all of them share its single
            // instance.
            val scheduleProvider = DoubleCheck.provider(ServiceFactory(module, 15))
            component.scheduleProvider = scheduleProvider
            val scheduleFactory = ProviderFactory(scheduleProvider, 9)
            component.scheduleFactory = scheduleFactory
            val favoritesProvider = DoubleCheck.provider(ServiceFactory(module, 18))
            component.favoritesProvider = favoritesProvider
            val favoritesFactory = ProviderFactory(favoritesProvider, 11)
            component.favoritesFactory = favoritesFactory
            val locationProvider = DoubleCheck.provider(ServiceFactory(module, 20))
            val locationFactory = ProviderFactory(locationProvider, 12)
            val scheduleSettingsFactory = SourcePairProviderFactory(scheduleProvider, settingsProvider, 8)
            val scheduleDetailsFactory = ProviderFactory(scheduleProvider, 13)
            val scheduleUseCaseFactory = ProviderFactory(scheduleProvider, 7)
            component.scheduleUseCaseFactory = scheduleUseCaseFactory
            val storeSourceFactory = SourcePairProviderFactory(storeProvider, sourceProvider, 9)
            // Kotlin passes these ten factories by position, so their order must match the
            // constructor's parameter order.
            val homeViewModelFactory = ScreenDependenciesFactory(
                sourceFactory,
                storeFactory,
                settingsFactory,
                scheduleFactory,
                favoritesFactory,
                locationFactory,
                scheduleSettingsFactory,
                scheduleDetailsFactory,
                scheduleUseCaseFactory,
                storeSourceFactory
            )
            component.homeViewModelFactory = homeViewModelFactory
            val favoritesSearchFactory = ProviderFactory(favoritesProvider, 14)
            val searchViewModelFactory = ViewModelBindings(favoritesSearchFactory, 0)
            component.searchViewModelFactory = searchViewModelFactory
            val departuresFactory = ProviderFactory(scheduleProvider, 10)
            component.departuresFactory = departuresFactory
            val storeFavoritesFactory = SourcePairProviderFactory(storeProvider, favoritesProvider, 7)
            component.storeFavoritesFactory = storeFavoritesFactory
            val remoteProvider = DoubleCheck.provider(ServiceFactory(module, 21))
            val remoteFactory = ProviderFactory(remoteProvider, 15)
            val settingsUseCaseFactory = ProviderFactory(settingsProvider, 16)
            val scheduleStateFactory = ProviderFactory(scheduleProvider, 17)
            val detailViewModelFactory = DetailViewModelFactory(
                scheduleUseCaseFactory,
                settingsFactory,
                departuresFactory,
                storeFavoritesFactory,
                remoteFactory,
                settingsUseCaseFactory,
                scheduleStateFactory,
                0
            )
            component.detailViewModelFactory = detailViewModelFactory
            // Maps each view model class to the factory that creates it. The expected size of 3
            // matches the three put calls.
            val viewModelFactories = MapBuilder.newMapBuilder<Class<*>, Any>(3)
            // The keys are Class objects, so a lookup has to use exactly the registered class.
            viewModelFactories.put(SearchViewModel::class.java, homeViewModelFactory)
            viewModelFactories.put(StationsViewModel::class.java, searchViewModelFactory)
            viewModelFactories.put(DetailViewModel::class.java, detailViewModelFactory)
            // The built map is copied into a LinkedHashMap, which keeps insertion order, before it
            // is handed to the bindings.
            val viewModelBindings = ViewModelBindings(LinkedHashMap(viewModelFactories.build()))
            // DoubleCheck makes the view model factory provider return one shared instance for
            // this component.
            component.viewModelFactoryProvider = DoubleCheck.provider(ViewModelBindings(viewModelBindings, 7))
            // The component is published on the holder only after every field set above has been
            // assigned.
            holder.component = component

            // The database name is fixed, so every session builds the same database file.
            val databaseBuilder = Room.databaseBuilder(app, ScheduleDatabase::class.java, "schedule:database")
            // The migrations are registered so Room can use them when a path covers the version
            // change. The destructive fallbacks below apply when no path exists for an upgrade, or
            // for a downgrade; the stored data is then dropped instead of the open failing.
            databaseBuilder.addMigrations(ScheduleMigrations.fromFirstVersion, ScheduleMigrations.fromSecondVersion)
            databaseBuilder.fallbackToDestructiveMigration(true)
            databaseBuilder.fallbackToDestructiveMigrationOnDowngrade(true)
            // build() returns the database object, and Room opens the underlying file lazily on
            // first access.
            holder.database = databaseBuilder.build()

            val sdk = ServiceRegistry.getInstance()
            // This exhaustive when has no else branch, so adding a ScheduleEnvironment value will
            // not compile until it is mapped here.
            val env = when (holder.config.env) {
                ScheduleEnvironment.SBX -> ExpertEnvironment.SBX
                ScheduleEnvironment.CUS -> ExpertEnvironment.CUS
                ScheduleEnvironment.PROD -> ExpertEnvironment.PROD
            }
            // The registry is initialized with the same code that was checked at the top, and only
            // then stored on the holder.
            sdk.initialize(code, env)
            holder.expertSdk = sdk

            val preferences = SecurePrefsFactory.create(
                app,
                "com.garlato.landador.sdk.ui.schedule:preferences",
                "PREFERENCES_ENCRYPTION_KEY"
            )
            holder.preferences = preferences

            val engine = ScheduleSdk.getInstance()
            engine.listenerReference = WeakReference(holder.listener)

            // This is set last. Any exception thrown earlier leaves initialized false, including
            // one from the graph, database or registry steps, which sit outside the try and
            // propagate unwrapped.
            holder.initialized = true
        }

        // The checks run in this order and stop at the first failure. For example, a config with
        // coverage "  " and an empty timezone throws NoCoverageException. Blank means empty or
        // whitespace only, and transportCategories needs at least one entry.
        fun validateConfig(configuration: ScheduleConfiguration) {
            if (configuration.coverage.isBlank()) {
                throw NoCoverageException()
            }
            if (configuration.timezone.isBlank()) {
                throw NoTimezoneException()
            }
            if (configuration.transportCategories.isEmpty()) {
                throw NoTransportCategoryException()
            }
        }
    }

    /**
     * In the code shown here, only initialize sets this flag, as its final step.
     */
    var initialized = false
    var ready = false
    /**
     * Reading this before initialize assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var expertSdk: ServiceRegistry
    lateinit var config: ScheduleConfiguration
    var preferences: SecurePrefs? = null
    /**
     * This stays null until initialize reaches the dependency graph step, so readers must handle
     * null.
     */
    var component: ScheduleComponent? = null
    var database: ScheduleDatabase? = null
    var lifecycleOwner: (() -> Any?)? = null
    var mainActivity: QualanixMainActivity? = null

    var responseTimezone: String = ""

    /**
     * Falls back to config.timezone when responseTimezone is blank, so "  " yields the timezone. It
     * needs config to be set first.
     */
    val currentTimezone: String
        get() = when {
            responseTimezone.isBlank() -> config.timezone
            else -> responseTimezone
        }
}
