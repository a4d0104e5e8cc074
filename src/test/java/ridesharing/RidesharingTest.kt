package ridesharing

import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.chart.ProgressDialog
import app.coroutine2.JourneyRepository
import app.domain.JourneysResultDomain
import app.journey.config.DepartureMode
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.travel.JourneyFetchUseCase
import app.travel.JourneysRequestParams
import com.valratix.mobi.R
import common.TransitStandIn
import expert.ExpertEnvironment
import expert.ServiceRegistry
import journey.request.JourneysRequestParams as JourneysRequestOptions
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The offers of a ridesharing journey of the transit stand-in, opened as a ridesharing journey result opens them. */
@RunWith(RobolectricTestRunner::class)
class RidesharingTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    private val request = JourneysRequest().apply {
        departureId = "stop_area:OST:PRK"
        arrivalId = "stop_area:OST:UNI"
        dateTime = DateTime.now().withTime(9, 0, 0, 0)
        dateTimeRepresents = DepartureMode.DEPARTURE
    }

    /** The offers screen with the arguments that a tap on a ridesharing journey result gives it. */
    private fun open(journeyId: String, travelId: String, options: JourneysRequestOptions): RidesharingFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Qualanix) }.setup().get()
        val fragment = RidesharingFragment()
        fragment.arguments = bundleOf(
            "journey:arg:fromId" to request.departureId, "journey:arg:fromLabel" to "Parkside",
            "journey:arg:initialRequestDateTime" to request.dateTime, "journey:arg:initialRequestDateTimeisNow" to false,
            "journey:arg:initialRequestDataFreshness" to ScheduleMode.BASE_SCHEDULE, "journey:arg:journeyId" to journeyId,
            "journey:arg:journeysRequest" to request, "journey:arg:journeysRequestParams" to options,
            "journey:arg:toId" to request.arrivalId, "journey:arg:toLabel" to "University", "journey:arg:travelId" to travelId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun aJourneyThatNoSearchKeptShowsTheFatalError() {
        val fragment = open("nothing:0", "nothing", JourneysRequestOptions())
        assertEquals(View.VISIBLE, fragment.binding.linearLayoutRidesharingFatalError.visibility)
        assertEquals(0, fragment.binding.recyclerViewRidesharing.adapter!!.itemCount)
    }

    @Test
    fun aRidesharingJourneyShowsItsOffersWithTheirRatingAndPriceAndATapRedirects() {
        // The journeys screen's search on its ridesharing tab: it keeps the journeys of its answer.
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val options = JourneysRequestOptions(directPathModes = linkedSetOf("ridesharing"))
        val result = runBlocking {
            (JourneyFetchUseCase(JourneyRepository().apply { context = app }, 1)
                .execute(JourneysRequestParams(request, options, false)) as Outcome<*>).value as JourneysResultDomain
        }
        val journey = result.journeys.first { it.isRidesharing }

        val fragment = open(journey.id, journey.travelId, options)
        val list = fragment.binding.recyclerViewRidesharing
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, fragment.binding.linearLayoutRidesharingFatalError.visibility)
        assertEquals(2, list.adapter!!.itemCount)
        val rated = list.getChildAt(0)
        val unrated = list.getChildAt(1)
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
        assertTrue(ShadowDialog.getLatestDialog() is ProgressDialog)
    }
}
