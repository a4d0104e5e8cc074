/*
 * Starts the main activity under Robolectric with the tutorial preference set, then drives
 * AppRouter, built from the module registry's route hook, with caller keys. The first test checks
 * that the work-address route starts the favorites activity for a result, and that rebuilding
 * favorites from that intent puts the autocomplete fragment on top in work mode. The second test
 * first checks that a route refuses a key it does not accept. It then runs the round trip twice:
 * main launches favorites, a route call finishes favorites with a result code, main receives that
 * result, and after the looper idles a bottom-navigation tab matching the code is selected.
 */
package app.bookmark4

import android.content.Intent
import app.bookmark.JourneyPoint
import app.bookmark.LineBookmark
import app.search.FavoriteAutoCompletionFragment
import bookmark.BookmarkCallback
import bookmark.config.AddressType
import com.garlato.landador.sdk.engine.router.core.IllegalRouteCallException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import common.TransitStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The module router's host routes: the favorites activity answers 1111 / 2222 and the main activity opens journeys / the timetable. */
@RunWith(RobolectricTestRunner::class)
class AppRouterTest {
    companion object {
        /**
         * The transit rule is declared once for the class and is shared by both tests.
         */
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    /**
     * This is the caller key the second test passes to both the journeys route and the timetable
     * route.
     */
    private val favoritesKey = "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x"

    private fun start(): QualanixMainActivity {
        // The preference is written before the activity is built, so the main activity's setup
        // reads it.
        androidx.test.core.app.ApplicationProvider.getApplicationContext<QualanixApp>().appPreferences()
            .putBoolean("qualanix:key:showTutorial", true)
        return Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
    }

    @Test
    fun workAddressRouteOpensFavoritesOnTheAddressScreen() {
        val main = start()
        AppRouter(LandadorModuleRegistry.flagProvider.getInstance().routeHook)
            .openFavoriteWorkAddViaHost("f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1", object : BookmarkCallback {})
        // The host starts favorites for a result from main. The test rebuilds favorites from that
        // request's intent, since Robolectric does not start it by itself.
        val request = shadowOf(main).nextStartedActivityForResult
        val favorites = Robolectric.buildActivity(QualanixBookmarkActivity::class.java, request.intent).setup().get()
        // The last fragment in the manager is expected to be the autocomplete screen.
        val top = favorites.supportFragmentManager.fragments.last() as FavoriteAutoCompletionFragment
        assertEquals(AddressType.WORK, top.addressType)
    }

    @Test
    fun favoritesAnswerOpensJourneysThenTimetableInTheMainActivity() {
        val main = start()
        val router = AppRouter(LandadorModuleRegistry.flagProvider.getInstance().routeHook)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main)

        // A caller key that may not use the route is refused.
        try {
            // If the call returns instead of throwing IllegalRouteCallException, the next line
            // fails the test.
            router.openTimetableViaHost("3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA", null, null)
            throw AssertionError("refused key accepted")
        } catch (expected: IllegalRouteCallException) {
        }

        fun fromFavorites(route: () -> Unit, code: Int, tab: Int) {
            // The launch goes through main's launcher, and the resulting request is read back from
            // main's shadow.
            main.bookmarkLauncher.launch(Intent(main, QualanixBookmarkActivity::class.java))
            val request = shadowOf(main).nextStartedActivityForResult
            val favorites = Robolectric.buildActivity(QualanixBookmarkActivity::class.java, request.intent).setup().get()
            // The route is called while favorites exists; it answers by setting a result code and
            // finishing favorites.
            route()
            assertTrue(favorites.isFinishing)
            assertEquals(code, shadowOf(favorites).resultCode)
            // The result is handed to main by hand, and idling the main looper runs any posted
            // work so the tab switch happens before the check.
            shadowOf(main).receiveResult(request.intent, shadowOf(favorites).resultCode, shadowOf(favorites).resultIntent)
            ShadowLooper.idleMainLooper()
            assertEquals(tab, tabs.selectedItemId)
        }
        // The journeys route yields code 1111 and the journey tab; the timetable route below
        // yields 2222 and the schedule tab.
        fromFavorites({ router.openJourneysViaHost(favoritesKey, JourneyPoint("stop_area:OST:CEN", "Central"), null) },
            1111, R.id.navigation_journey)
        val metro = LineBookmark("line:OST:M1", "M1", "0064B0", "commercial_mode:Metro", "Metro",
            "physical_mode:Metro", "network:OST", "Ostvale", "FFFFFF")
        fromFavorites({ router.openTimetableViaHost(favoritesKey, metro, null) }, 2222, R.id.navigation_schedule)
    }
}
