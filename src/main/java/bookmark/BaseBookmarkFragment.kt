package bookmark

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException
import bookmark.config.AppDependencies
import app.base.BaseSheetFragment

abstract class BaseBookmarkFragment : BaseSheetFragment() {

    /**
     * Construction fails when Bookmark is not initialized.
     */
    val bookmarks = AppDependencies.module.let {
        if (!it.current().initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized Bookmark")
        }
        it.current().configuration()
    }
    /**
     * Runs after the check above, since property initializers execute in declaration order.
     */
    val bookmarkSettings = AppDependencies.module.current().configuration().settings
    val session = AppDependencies.module.let {
        it.current()
        it.current().session
    }
}
