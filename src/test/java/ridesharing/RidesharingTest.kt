/*
 * Robolectric tests of RidesharingFragment, the offers screen of one ridesharing journey. Two
 * tests build it through open(), which attaches it to a plain themed activity with the bundle a
 * result tap gives and then idles the main looper. One test builds the redirection dialog alone,
 * and one drives the whole app from its start. Offer rows are checked after a fixed-size layout,
 * and a tap counts as handled when the latest dialog is a ProgressDialog.
 */
package ridesharing

import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.chart.ProgressDialog
import app.journey.model.Journey
import app.journey.model.PriceModel
import app.journey.model.RidesharingOfferModel
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import journey.JourneysScreenTest
import journey.ridesharing.RidesharingAdapter
import journey.request.JourneyType
import stubs.maps.MapRendererStandIn
import app.journey.config.DepartureMode
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import com.valratix.mobi.R
import common.TransitStandIn
import journey.request.JourneysRequestParams
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The offers of a ridesharing journey of the transit stand-in, opened from a ridesharing result of the journeys screen. */
@RunWith(RobolectricTestRunner::class)
class RidesharingTest {
    companion object {
        /**
         * As a ClassRule, one TransitStandIn is set up before the first test and torn down after
         * the last, so all tests share it.
         */
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    /**
     * Built once per test instance; its time is 09:00 today, whatever day the test runs.
     */
    private val request = JourneysRequest().apply {
        departureId = "stop_area:OST:PRK"
        arrivalId = "stop_area:OST:UNI"
        dateTime = DateTime.now().withTime(9, 0, 0, 0)
        dateTimeRepresents = DepartureMode.DEPARTURE
    }

    /** The offers screen with the arguments that a tap on a ridesharing journey result gives it. */
    private fun open(journeyId: String, travelId: String, options: JourneysRequestParams): RidesharingFragment {
        // The theme is set before setup() runs onCreate, so views inflated later use the app's
        // theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Qualanix) }.setup().get()
        val fragment = RidesharingFragment()
        // The keys must be the ones the fragment reads back; the last test reads
        // journeysRequestParams from a real tap's bundle by the same key.
        fragment.arguments = bundleOf(
            "journey:arg:fromId" to request.departureId, "journey:arg:fromLabel" to "Parkside",
            "journey:arg:initialRequestDateTime" to request.dateTime, "journey:arg:initialRequestDateTimeisNow" to false,
            "journey:arg:initialRequestDataFreshness" to ScheduleMode.BASE_SCHEDULE, "journey:arg:journeyId" to journeyId,
            "journey:arg:journeysRequest" to request, "journey:arg:journeysRequestParams" to options,
            "journey:arg:toId" to request.arrivalId, "journey:arg:toLabel" to "University", "journey:arg:travelId" to travelId)
        // commitNow adds the fragment at once; idling the main looper then runs what it posted
        // while starting, before anything is asserted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun aJourneyThatNoSearchKeptShowsTheFatalError() {
        // Ids that no search kept give no journey to show offers of.
        val fragment = open("nothing:0", "nothing", JourneysRequestParams())
        assertEquals(View.VISIBLE, fragment.binding.linearLayoutRidesharingFatalError.visibility)
        assertEquals(0, fragment.binding.recyclerViewRidesharing.adapter!!.itemCount)
    }

    @Test
    fun aTapOnAnOfferBeforeItsRowIsRedrawnOpensNothing() {
        val fragment = open("nothing:0", "nothing", JourneysRequestParams())
        val list = fragment.binding.recyclerViewRidesharing
        (list.adapter as RidesharingAdapter).run {
            // Added straight to the adapter's items, so one offer row exists without any search.
            items.add(RidesharingOfferModel("https://rides.example/offer/1", "", DateTime.now(), DateTime.now(), "", "Maya", "", 0f, 0, 1, PriceModel("EUR", 2f), "Parkside", "University"))
            notifyDataSetChanged()
        }
        // A fixed exact size and a layout make the list create its rows, so child 0 exists to be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Turning accessibility on redraws the rows; the card is tapped before the redraw comes.
        fragment.onAccessibilityStateChanged(true)
        list.getChildAt(0).performClick()
        // A handled tap shows a ProgressDialog, as the last test checks; none here means the tap
        // was dropped.
        assertFalse(ShadowDialog.getLatestDialog() is ProgressDialog)
    }

    @Test
    fun proceedingWhenNoAppHandlesTheOfferLinkClosesTheRedirectionDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Qualanix) }.setup().get()
        // No installed app resolves the partner's link.
        shadowOf(activity.application).checkActivities(true)
        val dialog = ProgressDialog(activity, "https://rides.example/offer/1").apply { show() }
        // With checkActivities on, starting an activity that nothing resolves throws instead of
        // being recorded, so the proceed button meets that failure.
        dialog.findViewById<View>(R.id.button_dialog_ridesharing_proceed).performClick()
        // The dialog must close even though the link could not be opened.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aRidesharingResultOfTheJourneysScreenShowsItsOffersWithTheirRatingAndPriceAndATapRedirects() {
        // From the app's start: the journeys tab, both ends picked, then its ridesharing tab, which the configuration's ridesharing category shows.
        MapRendererStandIn.install()
        // The real main activity, so the offers screen is reached by the taps a user makes rather
        // than through open().
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        // Used only for its helpers that pick places, read result rows and idle until a condition
        // holds.
        val screen = JourneysScreenTest()
        val journeys = screen.journeysTab(activity)
        val binding = journeys.requireBinding()
        screen.pick(journeys, binding.textViewJourneysOrigin, binding.clearableEditTextJourneysOrigin.editText!!, "Parks", "Parkside")
        screen.pick(journeys, binding.textViewJourneysDestination, binding.clearableEditTextJourneysDestination.editText!!, "Univ", "University")
        screen.idleUntil { screen.rows(journeys).any { it is Journey } }
        assertEquals(View.VISIBLE, binding.materialButtonJourneysTabRidesharing.visibility)
        binding.materialButtonJourneysTabRidesharing.performClick()

        // Its search asks for the ridesharing direct path; a tap on its result opens the offers.
        val recycler = binding.recyclerViewJourneysResult
        // A lambda, recomputed on each check as rows arrive; it is -1 while no ridesharing journey
        // is listed.
        val index = { screen.rows(journeys).indexOfFirst { it is Journey && it.journeyType == JourneyType.RIDESHARING } }
        // The row must also have a bound view holder, which a row off screen lacks, before it can
        // be clicked.
        screen.idleUntil { index() >= 0 && recycler.findViewHolderForAdapterPosition(index()) != null }
        recycler.findViewHolderForAdapterPosition(index())!!.itemView.performClick()
        // Waits for the fragment to be added and to have created its view.
        screen.idleUntil { activity.supportFragmentManager.fragments.any { it is RidesharingFragment && it.view != null } }
        val fragment = activity.supportFragmentManager.fragments.first { it is RidesharingFragment } as RidesharingFragment
        val options = fragment.requireArguments().getParcelable<JourneysRequestParams>("journey:arg:journeysRequestParams")!!
        assertEquals(setOf("ridesharing"), options.directPathModes)
        val list = fragment.binding.recyclerViewRidesharing
        // Two offers are expected for this journey; polling the count lets their load finish.
        screen.idleUntil { list.adapter?.itemCount == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, fragment.binding.linearLayoutRidesharingFatalError.visibility)
        assertEquals(2, list.adapter!!.itemCount)
        // Rows in adapter order: the rated driver first, the unrated one second.
        val rated = list.getChildAt(0)
        val unrated = list.getChildAt(1)
        // Text only while VISIBLE, otherwise null, so a hidden field fails an equality on its
        // text.
        fun TextView.shown() = if (visibility == View.VISIBLE) text.toString() else null
        assertEquals("Maya", rated.findViewById<TextView>(R.id.text_view_ridesharing_offer_driver_alias).shown())
        // The app's configuration shows no prices; a driver rated 0 is unrated: no stars and no reviews count.
        assertEquals(null, rated.findViewById<TextView>(R.id.text_view_ridesharing_offer_price).shown())
        assertEquals("23 reviews", rated.findViewById<TextView>(R.id.text_view_ridesharing_offer_reviews_count).shown())
        assertEquals(4.6f, rated.findViewById<RatingBar>(R.id.rating_bar_ridesharing_offer_driver_rating).rating, 0.05f)
        assertEquals("Tom", unrated.findViewById<TextView>(R.id.text_view_ridesharing_offer_driver_alias).shown())
        assertEquals(View.GONE, unrated.findViewById<RatingBar>(R.id.rating_bar_ridesharing_offer_driver_rating).visibility)
        assertEquals(null, unrated.findViewById<TextView>(R.id.text_view_ridesharing_offer_reviews_count).shown())

        // A tap on an offer asks first whether to leave for the partner's site.
        rated.performClick()
        // The redirection question is the same ProgressDialog class that the previous test builds
        // by hand.
        assertTrue(ShadowDialog.getLatestDialog() is ProgressDialog)
    }
}
