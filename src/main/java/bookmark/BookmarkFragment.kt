/*
 * A bottom sheet that cannot be constructed unless bookmark dependencies are initialized;
 * otherwise it throws IllegalLaunchException.
 */
package bookmark

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException
import bookmark.config.AppDependencies
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BookmarkFragment : BottomSheetDialogFragment() {
    val bookmarks = AppDependencies.getInstance().let {
        if (!it.initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized Bookmark")
        }
        it.configuration()
    }

    /**
     * Declared after bookmarks, so it is read only after that check has passed.
     */
    val bookmarkSettings = AppDependencies.getInstance().configuration().features
}
