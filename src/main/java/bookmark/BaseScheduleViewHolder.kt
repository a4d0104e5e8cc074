/*
 * Gives each schedule row holder a configuration and its colours, taken from a source chosen by
 * the view type passed in: 1 reads the schedule session and any other value reads AppDependencies.
 * Both fields are typed Any, so binders must cast them.
 */
package bookmark

import android.view.View
import bookmark.config.AppDependencies
import schedule.model.SessionHolder
import recycler.RecyclerHolder

abstract class BaseScheduleViewHolder(itemView: View, viewType: Int) : RecyclerHolder(itemView) {

    val bookmarks: Any
    val bookmarkSettings: Any

    init {
        // View type 1 reads the schedule session's configuration and colours; all others read
        // AppDependencies.
        when (viewType) {

            1 -> {
                val module = SessionHolder.instance
                bookmarks = module.config
                bookmarkSettings = module.config.colors
            }

            else -> {
                val module = AppDependencies.getInstance()
                bookmarks = module.configuration()
                bookmarkSettings = module.configuration().colors
            }
        }
    }
}
