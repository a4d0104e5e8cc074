package app.coroutine2

import com.garlato.landador.sdk.ui.journey.data.JourneyDatabase
import app.journey.config.JourneySdk

/**
 * All values are read from the SDK singleton once, at construction.
 */
class JourneyConfig {
    val coverage: String = JourneySdk.getInstance().config.coverage
    val database: JourneyDatabase = JourneySdk.getInstance().database
    val maxResults: Int = JourneySdk.getInstance().config.searchSettings.historySize
    val maxRetries = 3
}
