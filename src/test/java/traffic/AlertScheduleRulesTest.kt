package traffic

import app.alerts.DateBounds
import app.alerts3.AlertSubscriptionUseCase
import app.alerts3.SubscriptionUseCase
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.domain.report.AlertSubscriptionDomain
import app.domain.report.CommercialModeDomain
import app.domain.report.DaysDomain
import app.domain.report.LineDomain
import app.domain.report.NetworkDomain
import app.domain.report.PeriodAlertDomain
import app.filter.model.AllTimePeriodAlertModel
import app.subscriptions.SubscriptionsListViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rows of the alert schedule: a title, the all-time switch (on only for one period of every
 * day, all day), the periods, and a closing title unless all the time is set.
 */
@RunWith(RobolectricTestRunner::class)
class AlertScheduleRulesTest {
    private val line = LineDomain("T1", "F59C00", CommercialModeDomain("commercial_mode:Tramway", "Tramway"), "line:OST:T1", "T1",
        NetworkDomain("network:OST", "Ostvale Transit", emptyList()), "physical_mode:Tramway", "FFFFFF")

    /** Each row's view type, the switch's as true/false. */
    private fun rows(vararg periods: PeriodAlertDomain?): List<Any> {
        val viewModel = SubscriptionsListViewModel(AlertSubscriptionUseCase(TrafficCoverageRepository()),
            SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 0), SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 2))
        viewModel.buildItems(if (periods.isEmpty()) null else AlertSubscriptionDomain(1, "sub-1", periods.filterNotNull(), line))
        return viewModel.liveItems.value!!.map { if (it is AllTimePeriodAlertModel) it.checked else it.labelRes }
    }

    @Test
    fun theAllTimeSwitchAndTheClosingTitleFollowThePeriods() {
        val everyDay = DaysDomain(true, true, true, true, true, true, true)
        assertEquals(listOf(2, true, 3), rows(PeriodAlertDomain(everyDay, DateBounds.startOfDay, DateBounds.endOfDay)))
        val mondayMorning = DaysDomain(true, false, false, false, false, false, false)
        assertEquals(listOf(2, false, 3, 0), rows(PeriodAlertDomain(mondayMorning, DateBounds.startOfDay.withHourOfDay(8), DateBounds.startOfDay.withHourOfDay(10))))
        // A subscription without periods, and none at all, show one period with no day set.
        assertEquals(listOf(2, false, 3, 0), rows(null))
        assertEquals(listOf(2, false, 3, 0), rows())
    }
}
