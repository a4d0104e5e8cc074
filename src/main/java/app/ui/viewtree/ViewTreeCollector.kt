/*
 * Yields the root view and then, when it is a ViewGroup, every descendant in depth-first pre-order
 * through ViewTreeIterator.
 */
package app.ui.viewtree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import kotlin.sequences.SequenceScope

class ViewTreeCollector(val rootView: View) {

    suspend fun SequenceScope<View>.collect() {
        yield(rootView)
        val group = rootView as? ViewGroup ?: return
        yieldAll(ViewTreeIterator(group.children.iterator()))
    }
}
