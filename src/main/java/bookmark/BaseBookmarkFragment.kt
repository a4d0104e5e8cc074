package bookmark

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException
import bookmark.config.AppDependencies
import bookmarks.BookmarkSdk
import app.base.BaseSheetFragment

abstract class BaseBookmarkFragment : BaseSheetFragment() {

    /**
     * Construction fails when Bookmark is not initialized.
     */
    val bookmarks = AppDependencies.getInstance().let {
        if (!it.initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized Bookmark")
        }
        it.configuration()
    }
    /**
     * Runs after the check above, since property initializers execute in declaration order.
     */
    val bookmarkSettings = AppDependencies.getInstance().configuration().features
    /** Where the screens' analytics events go: the listener the app set on the module. */
    val session = BookmarkSdk.getInstance().analyticsListener
}
