package app.coroutine2

import com.garlato.landador.sdk.ui.journey.data.JourneyDatabase
import app.journey.config.JourneySdk

/**
 * All values are read from the SDK singleton once, at construction.
 */
class JourneyConfig {
    val coverage: String = JourneySdk.getInstance().configuration.coverage
    internal val database: JourneyDatabase = JourneySdk.getInstance().database
    val maxResults: Int = JourneySdk.getInstance().configuration.features.maxHistory
    val maxRetries = 3
}
