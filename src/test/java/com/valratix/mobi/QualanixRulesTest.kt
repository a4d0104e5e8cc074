/*
 * Rule tests that run under a bare Application instead of the app's class: AppUpdate.urgency over
 * a list of updates, and the source of each QualanixMenuMode, which must be an asset, a web
 * address or, for one mode, empty.
 */
package com.valratix.mobi

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.qualanix.QualanixMenuMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import updates.AppUpdate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QualanixRulesTest {

    @Test
    fun updateUrgencyComesFromTheUpdatesAboveThisVersion() {
        // urgency looks only at updates above the given version. At 4.3.0 the urgent 4.3.1 counts,
        // giving true. At 4.9 only 4.10 is above, giving false, which shows that the parts compare
        // as numbers, not text. At 4.10.0 nothing is above, giving null, as does an empty list.
        val updates = listOf(AppUpdate("4.3.1", urgent = true), AppUpdate("4.10", urgent = false))
        assertEquals(true, AppUpdate.urgency(updates, "4.3.0"))
        assertEquals(false, AppUpdate.urgency(updates, "4.9"))
        assertNull(AppUpdate.urgency(updates, "4.10.0"))
        assertNull(AppUpdate.urgency(emptyList(), "1.0"))
    }

    @Test
    fun eachMenuModeHasItsSource() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        for (mode in QualanixMenuMode.values()) {
            when (mode) {
                // Opening fails if the legal notice asset is missing, which fails the test.
                QualanixMenuMode.LEGAL_NOTICE -> context.assets.open(mode.source).close()
                QualanixMenuMode.LINES_AND_GOOD_BEHAVIOR -> assertEquals("", mode.source)
                else -> assertTrue(mode.source, mode.source.startsWith("https://"))
            }
        }
    }
}
