/*
 * Drives the main activity's menu tab under Robolectric and checks where each menu control leads:
 * activities it starts, screens it opens over the tabs, and store or launcher intents for other
 * apps. Each test gets its own activity, with the tutorial marked as seen. tap() clicks a view by
 * id and drains the main looper. shown() resolves the visible screen: the newest fragment added
 * over the tabs or, when the newest is the NavHostFragment, that host's primary navigation
 * fragment. Started activities are read one at a time from the shadow activity's queue of recorded
 * intents.
 */
package com.valratix.mobi

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.qualanix.QualanixMapsFragment
import app.qualanix.QualanixMenuFragment2
import app.qualanix.QualanixMenuMode
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import com.valratix.mobi.presentation.ui.menu.QualanixMenuFragment
import com.valratix.mobi.presentation.ui.traffic.QualanixTrafficActivity
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import model.FavoritesTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class QualanixMenuTest {

    /**
     * The flag is stored before the activity is built, so it is already set when the activity is
     * created.
     */
    private val activity: QualanixMainActivity = run {
        // The tutorial was seen before, so it doesn't cover the screens.
        ApplicationProvider.getApplicationContext<QualanixApp>().appPreferences()
            .putBoolean("qualanix:key:showTutorial", true)
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
    }

    /**
     * Idling after the click runs any posted fragment transaction, so the next lookup sees its
     * result.
     */
    private fun tap(id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The screen on top: one opened over the tabs, else the tab's. */
    private fun shown(): Fragment {
        // fragments lists the added fragments in order, so last() is the newest; the !! assumes
        // that a tab screen is primary whenever the host is on top.
        val top = activity.supportFragmentManager.fragments.last()
        return if (top is NavHostFragment) top.childFragmentManager.primaryNavigationFragment!! else top
    }

    /**
     * Selecting the bottom navigation item is how the tab is switched, and the cast fails if
     * another screen still covers the tabs.
     */
    private fun openMenu(): QualanixMenuFragment {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main)
            .selectedItemId = R.id.navigation_menu
        ShadowLooper.idleMainLooper()
        return shown() as QualanixMenuFragment
    }

    @Test
    fun menuTabShowsVersionAndOpensAccount() {
        openMenu()
        // The menu shows the app's version name after a "Version " prefix.
        assertEquals("Version 4.3.1", activity.findViewById<TextView>(R.id.text_view_qualanix_menu_version).text.toString())

        tap(R.id.material_button_qualanix_menu_my_account)
        // nextStartedActivity takes the oldest recorded intent off the queue, so each tap is
        // checked before the next one is made.
        assertEquals(QualanixAccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(R.id.material_button_qualanix_menu_traffic)
        assertEquals(QualanixTrafficActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(R.id.material_button_qualanix_menu_my_favorites)
        val favorites = shadowOf(activity).nextStartedActivity
        assertEquals(QualanixBookmarkActivity::class.java.name, favorites.component!!.className)
        // The favourites button passes the transport tab as a serializable extra, so the bookmark
        // screen can open on that tab.
        assertEquals(FavoritesTab.TRANSPORTS, favorites.getSerializableExtra("qualanix:key:openFavoritesViaHost_tab"))

        // The push switch shows whether notifications are on and opens the app's settings.
        assertTrue(activity.findViewById<SwitchMaterial>(R.id.switch_material_qualanix_menu_push_notifications).isChecked)
        tap(R.id.switch_material_qualanix_menu_push_notifications)
        // Tapping the switch is expected to start the app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun aTabTappedOverAScreenOpenedOverTheTabsShowsThatTab() {
        // The map's filters screen takes the tabs' place until a tab is tapped.
        tap(R.id.filter_button)
        // isResumed shows that the menu screen actually came to the front after the filters
        // screen, not only that it was created.
        assertTrue(openMenu().isResumed)
    }

    @Test
    fun otherAppOpensWhenInstalledElseItsStorePage() {
        openMenu()
        tap(R.id.material_button_qualanix_menu_reservation)
        assertEquals("market://details?id=io.padam.android_customer.qualanix", shadowOf(activity).nextStartedActivity.dataString)

        // Registering a launcher activity for this package in the shadow package manager makes the
        // app look installed, so the next tap starts that launcher component instead of a store
        // page.
        val app = "keolis.example.gse.keolislecteurv1"
        val launcher = ComponentName(app, "$app.Main")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        tap(R.id.material_button_qualanix_menu_pass_pass_easy_card)
        assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun menuOpensDocumentsAndMaps() {
        openMenu()
        tap(R.id.material_button_qualanix_menu_faq)
        // The FAQ opens over the tabs as a QualanixMenuFragment2 and loads its mode's URL.
        val faq = shown() as QualanixMenuFragment2
        assertEquals(QualanixMenuMode.FAQ.source, shadowOf(faq.binding.webView).lastLoadedUrl)

        // onClearClicked closes the document, and idling lets the back-stack pop run before the
        // next tap.
        faq.onClearClicked()
        ShadowLooper.idleMainLooper()
        // A legal link is disabled while its document opens and can be tapped again once it is closed.
        tap(R.id.material_button_qualanix_menu_privacy_policy)
        (shown() as QualanixMenuFragment2).onClearClicked()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.findViewById<android.view.View>(R.id.material_button_qualanix_menu_privacy_policy).isEnabled)
        // Unlike the documents, the maps button opens the maps list fragment.
        tap(R.id.material_button_qualanix_menu_maps)
        assertTrue(shown() is QualanixMapsFragment)
    }
}
