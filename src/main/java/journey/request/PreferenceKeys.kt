package journey.request

import androidx.datastore.preferences.core.stringPreferencesKey

/** The keys of the saved journey preferences (JourneyStore). */
object PreferenceKeys {
    val transportCategorySelections = stringPreferencesKey("transport_category_selections")
    val travelerType = stringPreferencesKey("traveler_type")
    val cyclingSpeed = stringPreferencesKey("cycling_speed")

    /** Narrowest width of the journey dialogs, in dp. */
    const val MIN_DIALOG_WIDTH = 280
}
