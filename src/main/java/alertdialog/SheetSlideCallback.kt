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
 * What first, second and the arguments hold depends on kind. What is left is a pager refresh:
 * kind 0, the roadmap's sheet slide, moved to RoadmapFragment.onSheetSlide, and kind 1, the alert
 * schedule's day toggle, to AlertPeriodAdapter.
 */
class SheetSlideCallback(private val kind: Int, private val first: Any, private val second: Any) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {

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
