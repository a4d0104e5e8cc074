package app.journey.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.prefs.SecurePrefs
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

/**
 * Entry object of the journey module; the main activity receives its analytics events. It reads
 * the journey configuration from the app's configuration asset when the application starts.
 */
class JourneySdk private constructor() {
    var analyticsListener: JourneySelectionListener? = null

    /** False until initialize has read the configuration; the journey screens need it. */
    var initialized: Boolean = false
        private set

    lateinit var configuration: JourneyConfiguration
        private set

    /** The journey preferences (modes, traveller type, speed) saved between searches. */
    lateinit var dataStore: DataStore<Preferences>
        private set

    /** The journey module's own settings, kept in the app's shared preferences. */
    lateinit var prefs: SecurePrefs
        private set

    /** Reads the configuration asset; a file that does not decode fails here, not on a screen. */
    @OptIn(ExperimentalSerializationApi::class)
    fun initialize(context: Context) {
        val raw = context.assets.open(CONFIG_FILE).bufferedReader().use { it.readText() }
        val json = Json {
            ignoreUnknownKeys = true
            namingStrategy = JsonNamingStrategy.SnakeCase
        }
        configuration = JourneyConfigMapper.toConfiguration(json.decodeFromString(JourneyConfigJsonEntity.serializer(), raw), context)
        dataStore = context.applicationContext.journeyPreferences
        prefs = SecurePrefs(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), PREFS_NAME)
        initialized = true
    }

    companion object {
        private const val CONFIG_FILE = "config_qualanix.json"
        private const val PREFS_NAME = "journey_prefs"
        private val sdk = JourneySdk()
        private val Context.journeyPreferences by preferencesDataStore(name = "journey_preferences")

        @JvmStatic
        fun getInstance(): JourneySdk = sdk
    }
}
