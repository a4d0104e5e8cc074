/*
 * Sets up the favorites module through one shared instance. init reads and decodes the JSON config
 * asset and converts it into a BookmarkConfiguration (environment, colour palettes, fonts,
 * resource ids, feature switches). It then validates that configuration, fills the shared
 * AppDependencies and registers the module references. The database is built only on the first
 * init, while the config and the view model component are replaced on every call. View models come
 * from a map-backed factory whose providers build each model with new use cases.
 */
package bookmarks

import android.app.Application
import android.content.Context
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModel
import androidx.room.Room
import app.bookmark4.LandadorModuleRegistry
import app.journey.config.JourneySdk
import app.bookmarks.SchemaMigration
import app.coroutine.LocalEntityMapper
import app.coroutine.PlacesFetcher
import app.coroutine.SdkDataFetcher
import app.favorites.AddFavoriteAddressUseCase
import app.favorites.AddFavoritePoiUseCase
import app.favorites.AddFavoriteStopAreaLineUseCase
import app.favorites.AddFavoriteTravelUseCase
import app.favorites.FavoriteLiveDataUseCase
import app.favorites.FavoritesUseCase
import app.favorites2.FavoritesViewModel
import app.travel.SuspendUseCase
import bookmark.repository.BookmarkRepository
import app.favorites.SearchAutoCompletionUseCase
import app.search.FavoriteAutoCompletionViewModel
import bookmark.config.AppDependencies
import bookmark.config.BookmarkActionHandler
import bookmark.config.BookmarkComponent
import bookmark.config.BookmarkConfigEnvironment
import bookmark.config.BookmarkConfigJsonEntity
import bookmark.config.BookmarkConfiguration
import bookmark.config.BookmarkFeatures
import bookmark.config.BookmarkFontFamily
import bookmark.config.BookmarkFontFamilyConfig
import bookmark.config.BookmarkFonts
import bookmark.config.BookmarkLine
import bookmark.config.BookmarkMode
import bookmark.config.BookmarkNextDepartures
import bookmark.config.BookmarkParkAvailability
import bookmark.config.BookmarkParkAvailabilityDisplay
import bookmark.config.BookmarkPoiCategory
import bookmark.config.BookmarkTabAddresses
import bookmark.config.BookmarkTabs
import bookmark.config.BookmarkTransportsTab
import com.garlato.landador.sdk.engine.toolbox.util.IllegalConfigurationFileException
import com.garlato.landador.sdk.engine.toolbox.util.IllegalEnvException
import com.garlato.landador.sdk.engine.design.di.ViewModelFactory
import com.garlato.landador.sdk.ui.bookmark.data.database.BookmarkDatabase
import java.io.IOException
import java.lang.ref.WeakReference
import javax.inject.Provider
import kotlinx.serialization.json.Json
import schedule.ScheduleSdk
import theme.Colors

/**
 * Entry object of the favorites module; the main activity receives its analytics events.
 * init reads the module's configuration from the app's config asset, opens the bookmark database
 * and registers the module, so that the other modules reach it through the module registry.
 */
class BookmarkSdk private constructor() {
    var analyticsListener: BookmarkActionHandler? = null

    /**
     * Must run before the module is used: ready is set only after config, database and component
     * are in place, and the registry is filled last. A second call rereads the asset and replaces
     * the configuration but keeps the first database.
     */
    fun init(app: Application) {
        val raw = try {
            app.assets.open(CONFIG_FILE).bufferedReader().use { it.readText() }
        } catch (exception: IOException) {
            // Only read failures become this exception: malformed JSON raises the serialization
            // library's own exception from the decode below, and a bad env or colour throws from
            // configuration.
            throw IllegalConfigurationFileException("$CONFIG_FILE is not a valid configuration file")
        }
        // ignoreUnknownKeys lets the asset carry keys the entity lacks, and isLenient accepts
        // unquoted keys and string values.
        val entity = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<BookmarkConfigJsonEntity>(raw)
        val config = configuration(app, entity)
        AppDependencies.validate(config)
        val dependencies = AppDependencies.getInstance()
        dependencies.config = config
        // Guarded, so a second init never opens a second Room instance on the same file.
        if (dependencies.database == null) {
            dependencies.database = Room.databaseBuilder(app, BookmarkDatabase::class.java, DATABASE_NAME)
                .addMigrations(*MIGRATIONS)
                .build()
        }
        // The lambda is the Provider: every get returns the same factory object.
        dependencies.bookmarkComponent = BookmarkComponent { viewModelFactory }
        dependencies.ready = true
        // The module registry that the router and the bookmark API check: the app (the host of
        // the ViaHost routes and the listener told of bookmark updates), this module, and the
        // journey and schedule modules.
        LandadorModuleRegistry.flagProvider.getInstance().apply {
            aroundMeRef = WeakReference(app)
            // The same reference object as aroundMeRef, so the app fills both registry slots.
            listenerRefI = aroundMeRef
            bookmarkRef = WeakReference(this@BookmarkSdk)
            journeyRef = WeakReference(JourneySdk.getInstance())
            // The journey module fills both slots through one shared WeakReference.
            trafficRef = journeyRef
            presentationRef = WeakReference(ScheduleSdk.getInstance())
        }
    }

    private fun configuration(context: Context, entity: BookmarkConfigJsonEntity): BookmarkConfiguration {
        // Matching is exact and case-sensitive, so "prod" throws IllegalEnvException carrying the
        // raw value.
        val env = when (entity.env) {
            "PROD" -> BookmarkConfigEnvironment.PROD
            "SBX" -> BookmarkConfigEnvironment.SBX
            "CUS" -> BookmarkConfigEnvironment.CUS
            else -> throw IllegalEnvException(entity.env)
        }
        val specificColors = entity.colors.specificColors
        val primary = specificColors?.primary?.let { Color.parseColor(it) } ?: Color.WHITE
        // Unlike primary, a blank secondary also falls back. With primary "#FF0000" and secondary
        // "", both palettes are red; with no colours at all, both are white. parseColor throws
        // IllegalArgumentException on a string it cannot read.
        val secondary = specificColors?.secondary?.takeIf { it.isNotBlank() }?.let { Color.parseColor(it) } ?: primary
        val specificFonts = entity.fonts?.specificFonts
        val features = entity.featuresConfiguration?.specificFeatures
        val tabs = features?.tabs
        // Absent optional blocks become defaults: no POI categories, lines or modes gives empty
        // lists, goFromGoTo and scheduleMode default to false, the journeys tab defaults to true,
        // and a missing tabs block leaves tabs null.
        return BookmarkConfiguration(
            coverage = entity.coverage,
            timezone = entity.timezone,
            env = env,
            colors = Colors(palette(primary), palette(secondary)),
            fonts = BookmarkFonts(
                specificFonts?.alphanumeric?.let { fontFamily(context, it) },
                specificFonts?.numeric?.let { fontFamily(context, it) }
            ),
            poiCategories = entity.poiCategories.orEmpty()
                .map { BookmarkPoiCategory(resource(context, it.nameRes, "string"), emptyList<Any>()) },
            linesResources = entity.linesResources.orEmpty().map {
                BookmarkLine(resource(context, it.iconRes, "drawable"), it.code, it.commercial.id, it.commercial.name)
            },
            modesResources = entity.modesResources.orEmpty().map {
                BookmarkMode(resource(context, it.iconRes, "drawable"), it.commercial.id, it.commercial.name)
            },
            features = BookmarkFeatures(
                goFromGoTo = features?.goFromGoTo ?: false,
                nextDepartures = features?.nextDepartures?.let { BookmarkNextDepartures(it.frequency) },
                parkAvailability = features?.parkAvailability?.let {
                    // prm defaults to false, and display stays null when the block omits it.
                    BookmarkParkAvailability(it.frequency, it.display?.let { display -> BookmarkParkAvailabilityDisplay(display.prm ?: false) })
                },
                scheduleMode = features?.scheduleMode ?: false,
                tabs = tabs?.let {
                    BookmarkTabs(
                        it.transports?.let { transports -> BookmarkTransportsTab(transports.enabled, null) },
                        it.journeys ?: true,
                        it.addresses?.let { addresses -> BookmarkTabAddresses(addresses.enabled, null) }
                    )
                }
            )
        )
    }

    /** The favorites screens' view models, each built with the use cases it runs. */
    private val viewModelFactory = ViewModelFactory(
        mapOf<Class<out ViewModel>, Provider<ViewModel>>(
            FavoriteAutoCompletionViewModel::class.java to Provider<ViewModel> {
                FavoriteAutoCompletionViewModel(SearchAutoCompletionUseCase(PlacesFetcher()), FavoritesUseCase(LocalEntityMapper(), 2))
            },
            // As app/favorites2/ConfigProvider builds it, from the use cases of the travel switches' kinds 21-28.
            FavoritesViewModel::class.java to Provider<ViewModel> {
                // The four add use cases share the BookmarkRepository object, while the fetchers
                // and mappers are new for each view model built.
                FavoritesViewModel(
                    AddFavoriteAddressUseCase(BookmarkRepository), AddFavoriteTravelUseCase(BookmarkRepository),
                    AddFavoritePoiUseCase(BookmarkRepository), AddFavoriteStopAreaLineUseCase(BookmarkRepository),
                    FavoriteLiveDataUseCase(SdkDataFetcher(), 0), FavoritesUseCase(LocalEntityMapper(), 0),
                    FavoritesUseCase(LocalEntityMapper(), 1), SuspendUseCase<Any?, Any?>(LocalEntityMapper(), SdkDataFetcher()),
                    FavoriteLiveDataUseCase(SdkDataFetcher(), 1)
                )
            }
        )
    )

    /** The colour as background, with black or white content, whichever reads better on it. */
    private fun palette(color: Int): Colors.Palette {
        // calculateLuminance returns 0 to 1: white (1.0) gets black content, and pure blue (about
        // 0.07) gets white.
        val content = if (ColorUtils.calculateLuminance(color) > 0.5) Color.BLACK else Color.WHITE
        return Colors.Palette(color, content, color)
    }

    /**
     * Each of the eight styles resolves on its own, so a config that names only regular gives 0
     * for the other seven.
     */
    private fun fontFamily(context: Context, config: BookmarkFontFamilyConfig) = BookmarkFontFamily(
        resource(context, config.light?.fontRes, "font"), resource(context, config.lightItalic?.fontRes, "font"),
        resource(context, config.regular?.fontRes, "font"), resource(context, config.italic?.fontRes, "font"),
        resource(context, config.semiBold?.fontRes, "font"), resource(context, config.semiBoldItalic?.fontRes, "font"),
        resource(context, config.bold?.fontRes, "font"), resource(context, config.boldItalic?.fontRes, "font")
    )

    /** The id of the app's resource of that name and type; 0 when there is none. */
    private fun resource(context: Context, name: String?, type: String): Int =
        if (name.isNullOrBlank()) 0 else context.resources.getIdentifier(name, type, context.packageName)

    companion object {
        // Read from the app's assets folder, not from its resources.
        private const val CONFIG_FILE = "config_qualanix.json"
        private const val DATABASE_NAME = "bookmark:database"

        /** The bookmark database's migrations, up to its version 24. */
        val MIGRATIONS = Array(7) { SchemaMigration(17 + it, 18 + it, it) }

        // Created when the companion is first loaded. The private constructor leaves getInstance
        // as the only way to reach it, and @JvmStatic exposes it to Java as a static method.
        private val sdk = BookmarkSdk()

        @JvmStatic
        fun getInstance(): BookmarkSdk = sdk
    }
}
