/*
 * Robolectric tests for the menu's document viewer (QualanixMenuFragment2) and for the maps list,
 * each added over the main activity's tabs in the same fragment container. DevicePdfRenderer
 * replaces PdfRenderer for the whole class through the @Config shadows, so opening a PDF succeeds
 * with zero pages. JUnit builds a new test instance for each test, so each test gets its own
 * activity. open() commits a back-stack transaction and drains the main looper, so the fragment's
 * view exists before the assertions read its binding.
 */
package com.valratix.mobi

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.qualanix.QualanixMapsFragment
import app.qualanix.QualanixMenuFragment2
import app.qualanix.QualanixMenuMode
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    /**
     * __constructor__ is Robolectric's hook for a shadowed constructor, and this one ignores the
     * descriptor, so no file content is read.
     */
    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) = Unit

    /**
     * With zero pages there is nothing to render, yet the test still expects the PDF view to be
     * shown.
     */
    @Implementation
    fun getPageCount(): Int = 0

    @Implementation
    fun close() = Unit
}

/** The document viewer and the maps list, opened over the tabs of the main screen as the menu opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DevicePdfRenderer::class])
class QualanixDocumentsTest {

    /**
     * The preference is written before the activity is built, so it is already in place when the
     * activity is created.
     */
    private val activity: QualanixMainActivity = run {
        // The tutorial was seen before, so it doesn't cover the screens.
        ApplicationProvider.getApplicationContext<QualanixApp>().appPreferences()
            .putBoolean("qualanix:key:showTutorial", true)
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
    }

    /**
     * commit() is asynchronous, so idling the main looper afterwards is what attaches the fragment
     * and creates its view before the caller uses it.
     */
    private fun <F : Fragment> open(fragment: F): F {
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container_view_qualanix_activity_main, fragment).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    /**
     * The mode picks the document, and the map title and PDF file are left empty because this
     * helper opens documents only.
     */
    private fun viewer(mode: QualanixMenuMode) = open(QualanixMenuFragment2().apply {
        arguments = bundleOf("qualanix:arg:mode" to mode, "qualanix:arg:mapTitle" to "", "qualanix:arg:pdfFile" to "")
    })

    @Test
    fun documentShowsItsHtmlAssetOrWebPage() {
        // The legal notice is an HTML asset shown in the text view, so the web view stays hidden,
        // and the title comes from the menu's string resource.
        val notice = viewer(QualanixMenuMode.LEGAL_NOTICE)
        assertTrue(notice.binding.textView.text.contains("Placeholder legal notice"))
        assertTrue(notice.binding.textView.isShown)
        assertFalse(notice.binding.webView.isShown)
        assertEquals(activity.getString(R.string.menu_legal_notice), notice.binding.titleView.text.toString())

        // FAQ is a web page: the web view's last loaded URL must be exactly the mode's source, and
        // the text view is hidden.
        val faq = viewer(QualanixMenuMode.FAQ)
        assertEquals(QualanixMenuMode.FAQ.source, shadowOf(faq.binding.webView).lastLoadedUrl)
        assertFalse(faq.binding.textView.isShown)
    }

    @Test
    fun mapsOpenTheirPdfInTheViewer() {
        // The maps list is opened the same way, then a map button is tapped, and the viewer it
        // opens is expected to be the newest fragment in the activity's manager.
        val maps = open(QualanixMapsFragment())

        maps.requireView().findViewById<View>(R.id.material_button_qualanix_maps_roubaix_ville).performClick()
        ShadowLooper.idleMainLooper()
        val viewer = activity.supportFragmentManager.fragments.last() as QualanixMenuFragment2
        assertEquals(activity.getString(R.string.maps_roubaix_ville), viewer.binding.titleView.text.toString())
        assertTrue(viewer.binding.pdfRendererView.isShown)
        // The PDF asset is expected to be copied into the cache directory under the same relative
        // path, and comparing byte counts with the asset shows that the copy is complete.
        val copied = File(ApplicationProvider.getApplicationContext<QualanixApp>().cacheDir, "maps/roubaix_ville.pdf")
        assertEquals(activity.assets.open("maps/roubaix_ville.pdf").use { it.readBytes().size }.toLong(), copied.length())
    }
}
