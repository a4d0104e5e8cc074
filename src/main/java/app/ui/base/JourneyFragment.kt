/*
 * Base bottom-sheet fragment that takes the journey configuration and its colours from the
 * JourneySdk singleton when constructed.
 */
package app.ui.base

import app.core.Identifier
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException

open class JourneyFragment: BottomSheetDialogFragment() {

    val journeyModel: JourneyConfiguration
    val journeyConfig: Identifier

    init {
        val journeyHelper = JourneySdk.getInstance()
        // Construction throws IllegalLaunchException while the SDK is uninitialized, so no
        // subclass can be created before setup.
        if (!journeyHelper.initialized)
            throw IllegalLaunchException("You cannot launch any fragment without initialized Journey")
        journeyModel = journeyHelper.configuration
        journeyConfig = journeyHelper.configuration.colors
    }
}
