/*
 * Saves, reads back and clears the journey preferences through a PreferencesViewModel whose three
 * use cases share one JourneyStore. Sharing the store is what makes a save visible to the
 * following fetch. The steps must run in this order: fetch after save must return the saved value,
 * and fetch after delete must return none.
 */
package journey

import androidx.test.core.app.ApplicationProvider
import app.coroutine2.JourneyStore
import app.journey.config.ConfigStyle
import app.journey.config.JourneySdk
import app.journey2.PreferencesViewModel
import app.travel.JourneyPreferencesParams
import app.travel.PreferencesUseCase
import journey.request.CyclingSpeed
import journey.request.JourneyPreferences
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The journey preferences are kept between searches: saved, read back, and cleared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JourneyPreferencesTest {

    @Test
    fun preferencesAreSavedReadBackAndCleared() = runBlocking {
        JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        // One store for all three use cases, so they read and write the same saved preferences.
        val store = JourneyStore()
        // As the use-case factory builds them: 1 clears, 0 loads, 2 saves.
        val viewModel = PreferencesViewModel(PreferencesUseCase(store, 1), PreferencesUseCase(store, 0), PreferencesUseCase(store, 2))
        // A wheelchair traveler with the fast speed; equality below compares the whole value.
        val saved = JourneyPreferences(listOf(true, false, true), ConfigStyle.WHEELCHAIR, CyclingSpeed.FAST)
        viewModel.savePreferencesUseCase.handleRequest(JourneyPreferencesParams(saved))
        // The fetch result is read as an Outcome, and its success must equal what was saved.
        assertEquals(saved, (viewModel.fetchPreferencesUseCase.handleRequest(Unit) as Outcome<*>).success)
        viewModel.deletePreferencesUseCase.handleRequest(Unit)
        // Nothing saved reads as no preferences, not as defaults.
        assertNull((viewModel.fetchPreferencesUseCase.handleRequest(Unit) as Outcome<*>).success)
    }
}
