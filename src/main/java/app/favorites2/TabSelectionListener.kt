/*
 * Restyles the custom views of transport-category tabs as the selection changes. An unselected tab
 * gets a divider-grey icon tint and an icon-grey label, using the night or day variant. Selecting
 * a tab moves the owner's view pager to that tab's position and recolors its icon and label. It
 * then unchecks the all-disruptions toggle, animates the container and reports a tab tap through
 * routeCallback. The when blocks have only an else branch, so the same code runs for any kind.
 */
package app.favorites2

import android.widget.ImageView
import android.widget.TextView
import landador.io.AnalyticsAction
import landador.io.ElementType
import app.base.BaseSheetFragment
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.tabs.TabLayout
import com.valratix.mobi.R
import traffic.AllDisruptionsFragment
import app.mapview.MapHelper
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import app.theme.ThemeColors
import traffic.config.TrafficEvent
import traffic.config.ScreenKey
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

/**
 * Expects an AllDisruptionsFragment owner and styles transport-category tabs. A mismatched owner
 * makes the cast throw.
 */
class TabSelectionListener(
    @JvmField val owner: BaseSheetFragment,
    @JvmField val tabLayout: TabLayout,
    @JvmField val kind: Int,
) : OnTabSelectedListener {
    override fun onTabUnselected(tab: Tab) {
        val context = tabLayout.context
        when (kind) {
            else -> {
                // A tab with no view is skipped entirely, and a missing icon or label is skipped
                // on its own through the safe calls.
                val tabView = tab.view ?: return
                val image = tabView.findViewById<ImageView>(R.id.image_view_tab_transport_category)
                image?.let {
                    // The night or day variant is chosen by DisplayHelpers.isNightMode(context).
                    val color = if (DisplayHelpers.isNightMode(context)) {
                        ThemeColors.lightSurface
                        ThemeColors.dividerGrey.nightColor()
                    } else {
                        ThemeColors.lightSurface
                        ThemeColors.dividerGrey.dayColor()
                    }
                    MapHelper.setTintColor(it, color.color)
                }
                val text = tabView.findViewById<TextView>(R.id.text_view_tab_transport_category)
                text?.let {
                    val color = if (DisplayHelpers.isNightMode(context)) {
                        ThemeColors.lightSurface
                        ThemeColors.iconGrey.nightColor()
                    } else {
                        ThemeColors.lightSurface
                        ThemeColors.iconGrey.dayColor()
                    }
                    it.setTextColor(color.color)
                }
            }
        }
    }

    override fun onTabSelected(tab: Tab) {
        when (kind) {
            else -> {
            val activeColor = ThemeColors.onSurface
            val inactiveColor = ThemeColors.secondaryText
            // The pager is moved before any recoloring, so the page changes even when the tab has
            // no custom view.
            val disruptionsFragment = owner as AllDisruptionsFragment
            disruptionsFragment.fragmentBinding().viewPager.setCurrentItem(tab.position)
            val tabView = tab.view
            if (tabView != null) {
                val image = tabView.findViewById<ImageView>(R.id.image_view_tab_transport_category)
                image?.let {
                    // A selected tab's icon takes secondaryText while its label takes onSurface,
                    // which differs from the dividerGrey and iconGrey used for unselected tabs.
                    val color = if (DisplayHelpers.isNightMode(tabLayout.context)) {
                        inactiveColor.nightColor()
                    } else {
                        inactiveColor.dayColor()
                    }
                    MapHelper.setTintColor(it, color.color)
                }
                val text = tabView.findViewById<TextView>(R.id.text_view_tab_transport_category)
                text?.let {
                    val color = if (DisplayHelpers.isNightMode(tabLayout.context)) {
                        activeColor.nightColor()
                    } else {
                        activeColor.dayColor()
                    }
                    it.setTextColor(color.color)
                }
            }
            disruptionsFragment.allDisruptionsToggle.isChecked = false
            val container = disruptionsFragment.fragmentBinding().container
            val slideUp = Fade(Fade.OUT)
            val fadeOut = ChangeBounds()
            val slideDown = Fade(Fade.IN)
            // Ordering 1 is sequential, so the transitions run one after another: fade out, then
            // bounds change, then fade in. The 200 ms duration is set on each child, so the whole
            // set runs about 600 ms.
            val set = TransitionSet().apply {
                ordering = 1
                addTransition(slideUp)
                addTransition(fadeOut)
                addTransition(slideDown)
                duration = 200
            }
            // Layout changes to the container after this call, including the toggle change, are
            // animated with the set on the next frame.
            TransitionManager.beginDelayedTransition(container, set)
            // The report is sent only when routeCallback is set, and only after the pager, colors
            // and transition have been handled.
            disruptionsFragment.routeCallback?.onResult(
                ScreenKey.ALL_DISRUPTIONS,
                AnalyticsAction.TAP,
                TrafficEvent.TRANSPORT_CATEGORY,
                ElementType.TAB,
            )
            }
        }
    }

    /**
     * Reselecting a tab does nothing.
     */
    override fun onTabReselected(tab: Tab) {
    }
}
