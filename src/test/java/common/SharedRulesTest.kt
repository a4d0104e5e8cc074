/*
 * Checks shared display rules under a bare Application: duration and disruption texts, address
 * lines, UiColor's text contrast and grey fallback, whether a line is open at a fixed time, and
 * the progress dialog's spinner tint. The opening-hours test fixes Joda-Time's clock and restores
 * the system clock in finally, so that later tests see real time even when an assertion fails.
 */
package common

import android.content.Context
import android.app.Activity
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.chart.ProgressDialog
import app.domain2.LineDomain
import app.executor.TransitUtils
import app.ui.bindings.LandadorDialogProgressBinding
import app.ui.color.UiColor
import aroundme.config.AroundMeConfigMapper
import aroundme.config.AroundMeSession
import com.google.android.gms.internal.measurement.DisplayHelpers
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun durationsReadAsMinutesThenHoursWithSingularUnits() {
        // durationText takes seconds first. 59 reads as less than a minute; 119 still reads as 1
        // minute, since leftover seconds are dropped, not rounded up. 150 reads as 2 minutes, 3900
        // as 1 hour 5 minutes and 7260 as 2 hours 1 minute, with singular units for one. The third
        // argument varies here without changing any result.
        assertEquals("less than a minute", DisplayHelpers.durationText(context, 59, 26))
        assertEquals("1 minute", DisplayHelpers.durationText(context, 119, 26))
        assertEquals("2 minutes", DisplayHelpers.durationText(context, 150, 28))
        assertEquals("1 hour 5 minutes", DisplayHelpers.durationText(context, 3900, 30))
        assertEquals("2 hours 1 minute", DisplayHelpers.durationText(context, 7260, 26))
    }

    @Test
    fun disruptionLevelsAndAddressLines() {
        assertEquals("Information", DisplayHelpers.disruptionLevelName(context, 101))
        assertEquals("Service interrupted", DisplayHelpers.disruptionLevelName(context, 103))
        assertEquals("Disruption", DisplayHelpers.disruptionLevelName(context, 102))
        // A null number leaves only the street.
        assertEquals("12 Rue de la Gare", DisplayHelpers.streetLine("12", "Rue de la Gare"))
        assertEquals("Rue de la Gare", DisplayHelpers.streetLine(null, "Rue de la Gare"))
        // A blank first part is dropped, leaving the city alone.
        assertEquals("Lyon", DisplayHelpers.cityLine(" ", "Lyon"))
        // The street's trailing space is trimmed before it is joined to the city with a comma.
        assertEquals("12 Rue de la Gare, Lyon", DisplayHelpers.placeName("12 Rue de la Gare ", "Lyon"))
    }

    @Test
    fun lineColourPicksReadableTextAndFallsBackToGrey() {
        // White gets the dark text colour and black gets the light one; the second colour has no
        // #, so UiColor accepts hex written either way.
        assertEquals(Color.parseColor("#2F2F2F"), UiColor("#FFFFFF").contrastTextColor)
        assertEquals(Color.parseColor("#F9F9F9"), UiColor("000000").contrastTextColor)
        // Text that won't parse falls back to grey, and a UiColor built without an argument gives
        // 0 as its contrast text colour.
        assertEquals(Color.parseColor("#808080"), UiColor("not a colour").color)
        assertEquals(0, UiColor().contrastTextColor)
    }

    @Test
    fun aLineServedTheSameDayIsClosedAfterItsClosingTimeReadOnAnEarlierDay() {
        // Loading the around-me config gives the session its timezone, and every time below is
        // built in that zone, so the host's zone can't shift the hours.
        AroundMeSession.getInstance().config = AroundMeConfigMapper.load(context)
        val zone = DateTimeZone.forID(AroundMeSession.getInstance().getTimezone())
        // Now is fixed at 22:00, on a later day than the one the times were read on.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2026, 3, 10, 22, 0, zone).millis)
        try {
            // Served from 05:30 to 20:00, both times stored on the day they were read.
            val line = LineDomain(DateTime(2026, 3, 2, 20, 0, zone), "M1", "0064B0", "commercial_mode:Metro", "Metro", "line:OST:M1",
                emptyList(), "network:OST", "Ostvale", DateTime(2026, 3, 2, 5, 30, zone), "physical_mode:Metro", "FFFFFF")
            // Only the time of day of the stored times counts: 22:00 falls after the 20:00
            // closing, so the line is closed.
            assertEquals(false, TransitUtils.toRouteInfo(line).isOpen)
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    @Test
    fun progressDialogSpinsWhiteOnItsDarkBackground() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ProgressDialog(activity).apply { show() }
        // The binding is cast to the progress layout's binding type to reach the spinner.
        val spinner = (dialog.binding as LandadorDialogProgressBinding).progressBarDialog
        // The tint is read from the current frame of the indeterminate drawable as a
        // BlendModeColorFilter.
        assertEquals(Color.WHITE, (spinner.indeterminateDrawable.current.colorFilter as BlendModeColorFilter).color)
    }
}
