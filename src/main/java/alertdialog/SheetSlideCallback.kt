package alertdialog

import app.traffic.alert.AlertPeriodAdapter
import app.filter.model.FilterModel
import app.filter.model.PeriodAlertModel
import android.view.View
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.material.card.MaterialCardView
import design.VisibilityAction
import list.AllDisruptionsPagerAdapter
import disruption.LoadState
import list.ScreenState
import app.helpers.AppUtils
import views.ViewUtils

/**
 * What first, second and the arguments hold depends on kind. Kind 1 handles a day toggle, and
 * other kinds a pager refresh (kind 0, the roadmap's sheet slide, moved to RoadmapFragment.onSheetSlide).
 */
class SheetSlideCallback(private val kind: Int, private val first: Any, private val second: Any) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {

            1 -> {
                val periodAlertAdapter = this.second as AlertPeriodAdapter

                val checked = p1 as Boolean
                val period = this.first as FilterModel
                // Days run from 1 for Monday to 7 for Sunday. Other values change nothing but
                // still notify. A first value that is not a PeriodAlertModel throws on a matching
                // day.
                when ((p2 as Int)) {
                    1 -> (period as PeriodAlertModel).monday = checked
                    2 -> (period as PeriodAlertModel).tuesday = checked
                    3 -> (period as PeriodAlertModel).wednesday = checked
                    4 -> (period as PeriodAlertModel).thursday = checked
                    5 -> (period as PeriodAlertModel).friday = checked
                    6 -> (period as PeriodAlertModel).saturday = checked
                    7 -> (period as PeriodAlertModel).sunday = checked
                }
                // The listener gets every PeriodAlertModel item after each single toggle.
                periodAlertAdapter.onPeriodChanged.invoke(periodAlertAdapter.items.filterIsInstance<PeriodAlertModel>())
                periodAlertAdapter.j()

                return Unit
            }

            else -> {
                val screenState = this.first as ScreenState

                val pagerAdapter = this.second as AllDisruptionsPagerAdapter

                val position = p1 as Int
                val refresh = p2 as Boolean
                // LOADING is set before e(position) and the refresh callback run, so anything they
                // trigger already sees it.
                screenState.status = LoadState.LOADING
                pagerAdapter.e(position)
                pagerAdapter.onPageRefresh.invoke(position, refresh)
                return Unit
            }
        }
    }

}
