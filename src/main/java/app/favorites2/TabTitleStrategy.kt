/*
 * Titles each favorites tab. TabLayoutMediator calls onConfigureTab for each position, and the
 * category at that position in tabs picks a string resource, read through the tab layout's
 * context.
 */
package app.favorites2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valratix.mobi.R

/**
 * Names each tab of the favorites screen after the section of its page.
 */
class TabTitleStrategy(
    private val tabLayout: TabLayout,
    private val fragment: FavoriteFragment,
    private val tabs: List<TransportCategory>,
    private val kind: Int,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // tabs must have an entry for every position the mediator asks for, or the index throws.
        tab.text = tabLayout.context.getString(
            when (tabs[position]) {
                TransportCategory.TRANSPORTS -> R.string.bookmarks_tab_transports
                TransportCategory.JOURNEYS -> R.string.bookmarks_tab_journeys
                TransportCategory.ADDRESSES -> R.string.bookmarks_tab_addresses
            }
        )
    }
}
