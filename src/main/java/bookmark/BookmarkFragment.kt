package bookmark

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException
import bookmark.config.AppDependencies
import fragment.BaseFragment

open class BookmarkFragment : BaseFragment() {
    /**
     * Evaluated at construction, so creating this fragment before Bookmark is initialized throws.
     */
    val bookmarks = AppDependencies.module.let {
        if (!it.current().initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized Bookmark")
        }
        it.current().configuration()
    }

    val bookmarkSettings = AppDependencies.module.current().configuration().settings
}
