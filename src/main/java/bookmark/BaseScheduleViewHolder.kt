package bookmark

import android.view.View
import bookmark.config.AppDependencies
import app.journey.config.JourneySdk
import recycler.RecyclerHolder

abstract class BaseScheduleViewHolder(itemView: View, viewType: Int) : RecyclerHolder(itemView) {

    /**
     * Typed Any because the source differs by view type; callers cast.
     */
    val bookmarks: Any
    val bookmarkSettings: Any

    init {
        // View type 1 reads JourneyHelper's shared configuration and theme; all others read
        // AppDependencies.
        when (viewType) {

            1 -> {
                val module = JourneySdk.getInstance()
                bookmarks = module.configuration
                bookmarkSettings = module.configuration.colors
            }

            else -> {
                val module = AppDependencies.getInstance()
                bookmarks = module.configuration()
                bookmarkSettings = module.configuration().colors
            }
        }
    }
}
