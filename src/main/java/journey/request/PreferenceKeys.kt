package journey.request

import androidx.datastore.preferences.core.stringPreferencesKey

/** The keys of the saved journey preferences (JourneyStore). */
object PreferenceKeys {
    val transportCategorySelections = stringPreferencesKey("transport_category_selections")
    val travelerType = stringPreferencesKey("traveler_type")
    val cyclingSpeed = stringPreferencesKey("cycling_speed")

    /** Narrowest width of the journey dialogs, in dp. */
    const val MIN_DIALOG_WIDTH = 280

    /**
     * Height of a guidance card left above the bottom of the pager when it is dragged down, in dp
     * (MapSwipeTouchListener): the 144dp of ViewPositionAction, which moves a card there.
     */
    const val swipeDp = 144f

    /**
     * Lowest position of a guidance card's content, above the bottom of its scroll view, in dp
     * (ScrollClampAction): the same 144dp.
     */
    const val bottomOffset = 144f
}
