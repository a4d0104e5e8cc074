package bookmark.config

import app.drag.FavoriteBinding
import com.garlato.landador.sdk.engine.toolbox.util.NoCoverageException
import com.garlato.landador.sdk.engine.toolbox.util.NoTimezoneException
import com.garlato.landador.sdk.ui.bookmark.core.MissingTabException
import com.garlato.landador.sdk.ui.bookmark.data.database.BookmarkDatabase
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import android.util.LruCache
import expert.ServiceRegistry

public class AppDependencies {
    public var activity: QualanixMainActivity? = null
    /**
     * getCurrentTimezone reads config only when timezoneOverride is blank, and then it throws if config
     * was never set.
     */
    public lateinit var config: BookmarkConfiguration
    public var configRepository: FavoriteBinding? = null
    internal var ready = false
    public var database: BookmarkDatabase? = null
    public var session: ServiceRegistry? = null
    /** The transit API services the module's data sources call. */
    public val expertSdk: ServiceRegistry get() = session ?: ServiceRegistry.getInstance()
    /** The timezone of the last transit API answer. */
    public var timezone: String = ""
    /** The module's view-model factory, set by BookmarkSdk.init. */
    public lateinit var bookmarkComponent: BookmarkComponent
    public val tabs: Bookmark = Bookmark()

    // The favorites tabs open through BookmarkScreens.showBookmarkTabs, a static function; the
    // instance that stood here, which nothing read, kept this hub waiting on the favorites screens.
    public var timezoneOverride: String = ""

    // Falls back to the configured timezone when no override is set
    public fun getCurrentTimezone(): String = if (timezoneOverride.isBlank()) config.timezone else timezoneOverride
    internal var active: Boolean = false

    /** True once BookmarkSdk.init has read the configuration and opened the database. */
    public val initialized: Boolean get() = ready

    public fun configuration(): BookmarkConfiguration = config
    public var loaded = false

    public companion object {
        // Rejects a configuration without coverage, without timezone or with no tab enabled
        public fun validate(config: BookmarkConfiguration) {
            // Checks run in this order, so a config lacking both coverage and timezone reports
            // NoCoverageException.
            if (config.coverage.isBlank()) throw NoCoverageException()
            if (config.timezone.isBlank()) throw NoTimezoneException()
            // A null tabs block passes. Only a present block with every tab off throws.
            if (config.features.tabs?.let {
                    it.transports == null && !it.journeys && it.addresses == null
                } ?: false) {
                throw MissingTabException()
            }
        }

        @JvmField
        public var instance: AppDependencies? = null

        /** The one set of dependencies of the bookmark module, created on first use. */
        @JvmStatic
        public fun getInstance(): AppDependencies = instance ?: AppDependencies().also { instance = it }

        @JvmStatic
        public fun getComponent(): AppDependencies = getInstance()
        internal val lruCache: LruCache<Any, Any> = LruCache(4)
    }
}
