package aroundme.config

import com.garlato.landador.sdk.engine.toolbox.util.NoCoverageException
import com.garlato.landador.sdk.engine.toolbox.util.NoTimezoneException
import com.garlato.landador.sdk.engine.toolbox.util.NoTransportCategoryException
import com.garlato.landador.sdk.ui.aroundme.data.database.AroundMeDatabase
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import expert.ServiceRegistry
import binding.ScrollCardBinding
import app.prefs.SecurePrefs
import app.journey.AppComponent
import util.StringUtils
import android.os.Bundle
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
        screenManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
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
        if (StringUtils.isBlank(value)) config.timezone else value
    }

    companion object {
        var instance: AroundMeSession? = null
        val lock = AppComponent(11)

        /**
         * The checks run in order and throw on the first failure: blank coverage, then blank
         * timezone, then an empty transport category list.
         */
        fun validateConfig(config: AroundMeConfiguration) {
            if (StringUtils.isBlank(config.coverage)) {
                throw NoCoverageException()
            }

            if (StringUtils.isBlank(config.timezone)) {
                throw NoTimezoneException()
            }

            if (config.transportCategories.isEmpty()) {
                throw NoTransportCategoryException()
            }
        }
    }
}
