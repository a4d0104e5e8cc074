package alertdialog

import app.filter.model.FilterModel
import app.filter.model.PeriodAlertModel
import android.view.View
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.google.android.material.card.MaterialCardView
import traffic.AllDisruptionsFragment
import list.LoadState
import list.ScreenState
import views.ViewUtils

/**
 * What first, second and the arguments hold depends on kind. Every kind is a pager refresh: the
 * disruptions screen's page of a category, shown and loaded if not yet, or reloaded on a refresh.
 */
class SheetSlideCallback(private val kind: Int, private val first: Any, private val second: Any) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {

            else -> {
                val screenState = this.first as ScreenState

                val fragment = this.second as AllDisruptionsFragment

                val position = p1 as Int
                val refresh = p2 as Boolean
                // LOADING is set before the page is shown and refreshed, so anything they
                // trigger already sees it.
                screenState.state = LoadState.LOADING
                fragment.showCategory(position)
                if (refresh) fragment.refreshDisruptions()
                return Unit
            }
        }
    }

}
