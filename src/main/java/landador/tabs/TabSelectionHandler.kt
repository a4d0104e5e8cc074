package landador.tabs

import androidx.viewpager2.widget.ViewPager2
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R
import app.subscriptions.MyAlertsFragment
import android.widget.TextView
import landador.io.AnalyticsAction
import landador.io.ElementType
import traffic.config.TrafficEvent
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import traffic.config.ScreenKey

/**
 * An [OnTabSelectedListener] implementation that performs different actions based on the [type] parameter.
 *
 * @param T The type of target that the [TabSelectionHandler] can be attached to.
 * @property target The target to which the [TabSelectionHandler] is attached.
 * @property type The type of action that the [TabSelectionHandler] should perform. Possible values
 *   are:
 * - 0 for [ViewPager2]
 * - 1 for [MyAlertsFragment]
 * - 2 for [MapFragment]
 */
class TabSelectionHandler<T>(val target: T, private val type: Int) : OnTabSelectedListener {
    override fun onTabSelected(tab: Tab) {
        // Any type other than 0 or 1 takes the MapFragment branch.
        when(type) {
            // The cast is unchecked; a type that doesn't match the target throws
            // ClassCastException on first selection.
            0 -> (target as ViewPager2).setCurrentItem(tab.position, true)
            1 -> {
                val alertsFragment = target as MyAlertsFragment
                alertsFragment.routeCallback?.onResult(ScreenKey.SUBSCRIPTIONS_LIST,
                    AnalyticsAction.TAP, TrafficEvent.TRANSPORT_CATEGORY, ElementType.TAB)
                // The subscribed lines the screen last loaded.
                alertsFragment.showAlerts(tab.position, alertsFragment.lines)
            }
            else -> tab.view?.findViewById<TextView>(R.id.text_view_tab_favorite)?.setTextColor((target as MapFragment).appState.uiColor().contrastTextColor)
        }
    }

    override fun onTabUnselected(tab: Tab) {
        when(type) {
            // Only map tabs restyle on unselect, resetting the label to gray after the selected
            // contrast colour.
            0, 1 -> {}
            else -> tab.view?.findViewById<TextView>(R.id.text_view_tab_favorite)?.let { it.setTextColor(it.context.getColor(R.color.landador_gray_6f)) }
        }
    }

    /**
     * Reselecting a tab is a no-op for every type.
     */
    override fun onTabReselected(tab: Tab) {
    }
}
