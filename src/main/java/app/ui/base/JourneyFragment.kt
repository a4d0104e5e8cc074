package app.ui.base

import app.core.Identifier
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk
import app.state.AppState
import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException

open class JourneyFragment: AppState() {

    val journeyModel: JourneyConfiguration
    val journeyConfig: Identifier

    init {
        val journeyHelper = JourneySdk.policy
        // Construction throws IllegalLaunchException when Journey is not initialized, so no
        // fragment exists with its config fields unset.
        if (!journeyHelper.instance.initialized)
            throw IllegalLaunchException("You cannot launch any fragment without initialized Journey")
        journeyModel = journeyHelper.instance.config
        journeyConfig = journeyHelper.instance.config.colors
    }
}
