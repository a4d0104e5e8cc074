package journey

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.journey.config.ConfigStyle
import app.journey.model.AutoCompletionItemModel
import app.journey.model.Journey
import app.journey2.PreferencesFragment
import app.preferences2.JourneysAdapter
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import common.TransitStandIn
import expert.SectionType
import android.view.View
import app.coroutine2.JourneyStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.maps.MapRendererStandIn

/** The journey preferences from the journeys tab: a walking speed chosen and applied is used by the next search. */
@RunWith(RobolectricTestRunner::class)
class JourneyPreferencesScreenTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()

        @BeforeClass @JvmStatic
        fun start() = MapRendererStandIn.install()
    }

    /** The saved preferences outlive the test in the process's data store: the next classes search without them. */
    @After
    fun clearPreferences() = runBlocking { JourneyStore().clearSelection(); Unit }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun rows(fragment: JourneysFragment) = (fragment.requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter).items

    private fun pick(fragment: JourneysFragment, field: android.view.View, box: android.widget.EditText, text: String, name: String) {
        field.performClick()
        box.setText(text)
        idleUntil { rows(fragment).any { it is AutoCompletionItemModel && it.name == name } }
        val recycler = fragment.requireBinding().recyclerViewJourneysResult
        val index = rows(fragment).indexOfFirst { it is AutoCompletionItemModel && it.name == name }
        recycler.scrollToPosition(index)
        idleUntil { recycler.findViewHolderForAdapterPosition(index) != null }
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    private fun journeys(fragment: JourneysFragment) = rows(fragment).filterIsInstance<Journey>()

    /** The seconds walked in [journey]. */
    private fun walked(journey: Journey) = journey.sections.filter { it.type == SectionType.STREET_NETWORK }.sumOf { it.duration }

    /** The journeys tab of the started app, online. */
    private fun journeysTab(activity: QualanixMainActivity): JourneysFragment {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main).selectedItemId = R.id.navigation_journey
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main) as NavHostFragment
        var fragment: Fragment? = null
        idleUntil { host.childFragmentManager.primaryNavigationFragment.also { fragment = it } is JourneysFragment }
        return fragment as JourneysFragment
    }

    /** Taps the journeys screen's preferences button and waits for the preferences to show. */
    private fun openPreferences(activity: QualanixMainActivity, journeys: JourneysFragment): PreferencesFragment {
        journeys.requireBinding().imageButtonJourneysPreferences.performClick()
        var preferences: PreferencesFragment? = null
        idleUntil { activity.supportFragmentManager.fragments.firstOrNull { it is PreferencesFragment }.also { preferences = it as PreferencesFragment? }?.view != null }
        idleUntil { preferences!!.preferencesViewModel.lines.isNotEmpty() }
        return preferences!!
    }

    @Test
    fun aSlowerWalkingSpeedAppliedInThePreferencesGivesTheNextSearchLongerWalks() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        val journeys = journeysTab(activity)
        val binding = journeys.requireBinding()
        pick(journeys, binding.textViewJourneysOrigin, binding.clearableEditTextJourneysOrigin.editText!!, "Town lib", "Town library")
        pick(journeys, binding.textViewJourneysDestination, binding.clearableEditTextJourneysDestination.editText!!, "Univ", "University")
        idleUntil { journeys(journeys).isNotEmpty() }
        val before = journeys(journeys)
        val walkedBefore = walked(before.first())
        assertTrue(walkedBefore > 0)

        // The preferences button opens the preferences over the tabs.
        val preferences = openPreferences(activity, journeys)
        preferences.binding.materialButtonPreferencesWalkingSpeedSlow.performClick()
        assertTrue(preferences.binding.materialButtonPreferencesApply.isEnabled)
        preferences.binding.materialButtonPreferencesApply.performClick()

        // Back on the journeys screen, the search runs again with the slow walker's profile.
        idleUntil { activity.supportFragmentManager.fragments.none { it is PreferencesFragment } && journeys.view != null }
        assertEquals(ConfigStyle.SLOW, journeys.getViewModel().request.travelerType)
        idleUntil { journeys(journeys).isNotEmpty() && journeys(journeys).first() !in before }
        assertTrue(walked(journeys(journeys).first()) > walkedBefore)
    }

    @Test
    fun reducedMobilityReplacesTheWalkingSpeedUntilTurnedOff() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        val preferences = openPreferences(activity, journeysTab(activity))
        val binding = preferences.binding
        val viewModel = preferences.preferencesViewModel
        binding.materialButtonPreferencesWalkingSpeedFast.performClick()
        assertEquals(ConfigStyle.FAST, viewModel.travelerType)

        // Reduced mobility is a traveler type of its own: no walking speed is chosen with it.
        binding.materialButtonPreferencesTravelerTypeReducedMobility.performClick()
        assertEquals(ConfigStyle.WHEELCHAIR, viewModel.travelerType)
        assertNull(viewModel.endHour)
        assertEquals(View.VISIBLE, binding.imageViewPreferencesTravelerTypeReducedMobilityChecked.visibility)

        // Turned off, it gives back the walking speed chosen before it.
        binding.materialButtonPreferencesTravelerTypeReducedMobility.performClick()
        assertEquals(ConfigStyle.FAST, viewModel.travelerType)
        assertEquals(2, viewModel.endHour)
        assertEquals(View.GONE, binding.imageViewPreferencesTravelerTypeReducedMobilityChecked.visibility)
    }
}
