package app.journey.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.room.Room
import app.prefs.SecurePrefs
import com.garlato.landador.sdk.ui.journey.data.JourneyDatabase
import aroundme.config.configJson
import aroundme.config.readConfigAsset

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

    /** The journey database (search history); built by initialize. */
    internal lateinit var database: JourneyDatabase
        private set

    /** The timezone the transit API gave with its last answer; blank when it gave none. */
    var timezoneOverride: String = ""

    /** Reads the configuration asset; a file that does not decode fails here, not on a screen. */
    fun initialize(context: Context) {
        val raw = readConfigAsset(context)
        configuration = JourneyConfigMapper.toConfiguration(configJson.decodeFromString(JourneyConfigJsonEntity.serializer(), raw), context)
        dataStore = context.applicationContext.journeyPreferences
        prefs = SecurePrefs(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), PREFS_NAME)
        database = Room.databaseBuilder(context.applicationContext, JourneyDatabase::class.java, "journey:database").build()
        initialized = true
    }

    companion object {
        private const val PREFS_NAME = "journey_prefs"
        private val sdk = JourneySdk()
        private val Context.journeyPreferences by preferencesDataStore(name = "journey_preferences")

        @JvmStatic
        fun getInstance(): JourneySdk = sdk
    }
}
