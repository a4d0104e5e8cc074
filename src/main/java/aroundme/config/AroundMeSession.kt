package aroundme.config

import com.garlato.landador.sdk.engine.toolbox.util.NoCoverageException
import com.garlato.landador.sdk.engine.toolbox.util.NoTimezoneException
import com.garlato.landador.sdk.engine.toolbox.util.NoTransportCategoryException
import com.garlato.landador.sdk.ui.aroundme.data.database.AroundMeDatabase
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import expert.ServiceRegistry
import binding.ScrollCardBinding
import app.prefs.SecurePrefs
import android.content.Context
import android.os.Bundle
import androidx.room.Room
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import bindings.ActivityQualanixMainBinding

/**
 * All lateinit properties must be assigned before use; reading one early throws
 * UninitializedPropertyAccessException.
 */
class AroundMeSession() {
    // Set when the main screen creates this session as its tab navigator.
    private var mainBinding: ActivityQualanixMainBinding? = null
    private var screenManager: FragmentManager? = null
    lateinit var navController: NavController

    constructor(binding: ActivityQualanixMainBinding, fragmentManager: FragmentManager) : this() {
        mainBinding = binding
        screenManager = fragmentManager
    }

    /**
     * Closes the screens opened over the tabs (documents, maps), then shows the tab's destination
     * with these arguments, one copy of each tab on the back stack.
     */
    fun navigateTo(destinationId: Int, args: Bundle) {
        screenManager?.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(navController.graph.startDestinationId, false)
            .build()
        navController.navigate(destinationId, args, options)
        mainBinding?.bottomNavigationViewQualanixActivityMain?.menu?.findItem(destinationId)?.isChecked = true
    }

    lateinit var config: AroundMeConfiguration
    lateinit var expertSdk: ServiceRegistry
    lateinit var database: AroundMeDatabase
    lateinit var dataSource: ScrollCardBinding
    lateinit var geoService: SecurePrefs

    var initialized = false
    var ready = false
    var active = false
    var enabled = false
    var paused = false
    var overrideValue = ""
    var stopped = false

    lateinit var mainActivity: QualanixMainActivity
    val callbacks = Callbacks()

    // Falls back to the configured timezone when no override is set
    fun getTimezone(): String = overrideValue.let { value ->
        if (value.isBlank()) config.timezone else value
    }

    /** Providers of the around-me repository, cache and fetchers. */
    val aroundMeComponent by lazy { AroundMeComponent() }

    /** The around-me configuration, as the screens and view models read it. */
    fun config(): AroundMeConfiguration = config

    /** The configuration's primary colour with its derived shades (the map's tab labels: TabSelectionHandler). */
    fun uiColor(): app.ui.color.UiColor = app.ui.color.UiColor(String.format("#%08X", config.colors.getPrimary().source))

    companion object {
        @JvmField
        var instance: AroundMeSession? = null
        val lock = Any()

        /** The app's around-me session: made on first use, filled by initialize at the app's start. */
        @JvmStatic
        fun getInstance(): AroundMeSession = synchronized(lock) {
            instance ?: AroundMeSession().also { instance = it }
        }

        /**
         * Reads the around-me configuration from the app's configuration asset, checks it and opens
         * the around-me database and the transit services.
         */
        @JvmStatic
        fun initialize(context: Context) {
            val session = getInstance()
            val config = AroundMeConfigMapper.load(context)
            validateConfig(config)
            session.config = config
            session.expertSdk = ServiceRegistry.getInstance()
            session.database = Room.databaseBuilder(context.applicationContext, AroundMeDatabase::class.java, "aroundme.db").build()
            session.initialized = true
        }

        /**
         * The checks run in order and throw on the first failure: blank coverage, then blank
         * timezone, then an empty transport category list.
         */
        fun validateConfig(config: AroundMeConfiguration) {
            if (config.coverage.isBlank()) {
                throw NoCoverageException()
            }

            if (config.timezone.isBlank()) {
                throw NoTimezoneException()
            }

            if (config.transportCategories.isEmpty()) {
                throw NoTransportCategoryException()
            }
        }
    }
}
