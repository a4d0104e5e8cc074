/*
 * Starts the main activity under Robolectric, then calls the analytics listeners held by the
 * schedule and traffic SDKs directly. For each call it checks the last line that reached the
 * Crashlytics log, which names the module, screen, action and, when one is given, the element
 * type.
 */
package com.valratix.mobi

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import landador.io.AnalyticsAction
import landador.io.ElementType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import schedule.ScheduleSdk
import schedule.model.ScheduleType
import traffic.config.ScreenKey
import traffic.config.TrafficSdk

@RunWith(RobolectricTestRunner::class)
class QualanixAnalyticsTest {

    @Test
    fun sdkAnalyticsEventsReachTheCrashLog() {
        // The listeners are read with !! below, so the test expects them to be set once the
        // activity has been set up.
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup()

        ScheduleSdk.getInstance().analyticsListener!!.update(ScheduleType.STATIONS, AnalyticsAction.TAP, null, ElementType.BUTTON)
        assertEquals("Module: SCHEDULE, Screen: STATIONS, Action: TAP, Type: BUTTON", FirebaseCrashlytics.getInstance().logLines.last())

        // Both trailing arguments are null here, and the expected line then ends after Action,
        // with no Type part.
        TrafficSdk.getInstance().analyticsListener!!.onResult(ScreenKey.FILTERS, AnalyticsAction.SHOW, null, null)
        assertEquals("Module: TRAFFIC, Screen: FILTERS, Action: SHOW", FirebaseCrashlytics.getInstance().logLines.last())
    }
}
