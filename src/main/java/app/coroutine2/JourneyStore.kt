/*
 * Persists the journey preference selection (transport category toggles, traveler type, cycling
 * speed) in the SDK's preferences DataStore and rebuilds it on request. saveSelection writes all
 * three keys in one edit, loadSelection reads a single snapshot and returns a value only when all
 * three keys exist, and clearSelection empties the whole store. No method fills the error side of
 * Outcome; parsing failures throw instead.
 */
package app.coroutine2

import androidx.datastore.preferences.core.edit
import journey.request.CyclingSpeed
import journey.request.JourneyPreferences
import journey.request.PreferenceKeys
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import landador.io.Outcome
import app.journey.config.ConfigStyle
import app.journey.config.JourneySdk

internal class JourneyStore {
    private val dataStore = JourneySdk.getInstance().dataStore
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun clearSelection(): Outcome<Unit> {
        dataStore.edit { it.clear() }
        return Outcome(null, Unit)
    }

    suspend fun loadSelection(): Outcome<JourneyPreferences?> {
        // first() takes the current snapshot once instead of collecting later updates.
        val preferences = dataStore.data.first()

        val categoryString = preferences[PreferenceKeys.transportCategorySelections]
        val travelerTypeString = preferences[PreferenceKeys.travelerType]
        val cyclingSpeedString = preferences[PreferenceKeys.cyclingSpeed]

        // A missing key, such as before the first save or after clearSelection, yields a null
        // value rather than partial preferences.
        if (categoryString == null || travelerTypeString == null || cyclingSpeedString == null) {
            return Outcome(null, null)
        }

        // The categories are stored as a JSON array of booleans, e.g. [true,false,true]; a
        // malformed string makes decoding throw out of this method.
        val transportCategories = json.decodeFromString(ListSerializer(Boolean.serializer()), categoryString)
        // valueOf throws IllegalArgumentException if the stored text no longer names a constant,
        // so renaming enum constants breaks reading previously saved values.
        val travelerType = ConfigStyle.valueOf(travelerTypeString)
        val cyclingSpeed = CyclingSpeed.valueOf(cyclingSpeedString)

        val savedData = JourneyPreferences(
            transportCategories,
            travelerType,
            cyclingSpeed
        )

        return Outcome(null, savedData)
    }

    suspend fun saveSelection(preferences: JourneyPreferences): Outcome<Unit> {
        dataStore.edit {
            it[PreferenceKeys.transportCategorySelections] =
                json.encodeToString(ListSerializer(Boolean.serializer()), preferences.transportCategorySelections)
            // Enum names are stored so that valueOf in loadSelection can reverse them.
            it[PreferenceKeys.travelerType] = preferences.travelerType.name
            it[PreferenceKeys.cyclingSpeed] = preferences.cyclingSpeed.name
        }
        return Outcome(null, Unit)
    }
}
