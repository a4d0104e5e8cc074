package com.valratix.mobi

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The device's PDF renderer, which Robolectric lacks: it opens any file, with no page to draw. */
@Implements(PdfRenderer::class)
class DevicePdfRenderer {
    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) = Unit

    @Implementation
    fun getPageCount(): Int = 0

    @Implementation
    fun close() = Unit
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DevicePdfRenderer::class])
class QualanixMenuTest {

    private val activity: QualanixMainActivity = run {
        // The tutorial was seen before, so it doesn't cover the screens.
        ApplicationProvider.getApplicationContext<QualanixApp>().appPreferences()
            .putBoolean("qualanix:key:showTutorial", true)
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
    }

    private fun tap(id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The screen on top: one opened over the tabs, else the tab's. */
    private fun shown(): Fragment {
        val top = activity.supportFragmentManager.fragments.last()
        return if (top is NavHostFragment) top.childFragmentManager.primaryNavigationFragment!! else top
    }

    private fun openMenu(): QualanixMenuFragment {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main)
            .selectedItemId = R.id.navigation_menu
        ShadowLooper.idleMainLooper()
        return shown() as QualanixMenuFragment
    }

    @Test
    fun menuTabShowsVersionAndOpensAccount() {
        openMenu()
        assertEquals("Version 4.3.1", activity.findViewById<TextView>(R.id.text_view_qualanix_menu_version).text.toString())

        tap(R.id.material_button_qualanix_menu_my_account)
        assertEquals(QualanixAccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun documentsShowWebPageOrHtmlAsset() {
        openMenu()
        tap(R.id.material_button_qualanix_menu_faq)
        val faq = shown() as QualanixMenuFragment2
        assertEquals(QualanixMenuMode.FAQ.source, shadowOf(faq.binding.webView).lastLoadedUrl)

        faq.onClearClicked()
        ShadowLooper.idleMainLooper()
        tap(R.id.material_button_qualanix_menu_legal_notice)
        val notice = shown() as QualanixMenuFragment2
        assertTrue(notice.binding.textView.text.contains("Placeholder legal notice"))
        assertTrue(notice.binding.textView.isShown)
    }

    @Test
    fun mapsOpenTheirPdfInTheViewer() {
        openMenu()
        tap(R.id.material_button_qualanix_menu_maps)
        assertTrue(shown() is QualanixMapsFragment)

        tap(R.id.material_button_qualanix_maps_roubaix_ville)
        val viewer = shown() as QualanixMenuFragment2
        assertEquals(activity.getString(R.string.maps_roubaix_ville), viewer.binding.titleView.text.toString())
        val copied = File(ApplicationProvider.getApplicationContext<QualanixApp>().cacheDir, "maps/roubaix_ville.pdf")
        assertTrue(copied.length() > 0)
    }
}
