/*
 * Base sheet fragment that refuses construction until JourneySdk is initialized, keeps the
 * configuration, colours and optional analytics listener, and can pin its host activity to
 * portrait.
 */
package app.ui.base

import android.content.pm.ActivityInfo
import android.view.WindowManager
import app.base.BaseSheetFragment
import app.core.Identifier
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener
import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException

abstract class PortraitFragment: BaseSheetFragment() {

    val journeyModel: JourneyConfiguration
    val journeyConfig: Identifier
    val journeyPrefs: JourneySelectionListener?

    init {
        val journeyHelper = JourneySdk.getInstance()
        if (!journeyHelper.initialized)
            throw IllegalLaunchException("You cannot launch any fragment without initialized Journey")
        journeyModel = journeyHelper.configuration
        // colorScheme below wraps this value, which works only because this init block runs before
        // that property's initializer in declaration order.
        journeyConfig = journeyHelper.configuration.colors
        // Fails early when the preferences are not set up yet
        journeyHelper.dataStore
        journeyPrefs = journeyHelper.analyticsListener
    }

    /** The journey colours, by the roles that the screens read. */
    val colorScheme: Lazy<Identifier> = lazyOf(journeyConfig)

    /**
     * Changes the host activity, not just this fragment, and nothing here undoes it;
     * requireActivity throws if the fragment is not attached.
     */
    fun lockPortraitOrientation() {
        requireActivity().apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
