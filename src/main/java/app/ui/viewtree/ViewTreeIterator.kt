/*
 * Iterates views depth-first in pre-order, keeping a stack of parent-level iterators to resume
 * after each subtree.
 */
package app.ui.viewtree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

class ViewTreeIterator : Iterator<View> {
    private var iterator: Iterator<View>
    private val stack = arrayListOf<Iterator<View>>()

    constructor(iterator: Iterator<View>) {
        this.iterator = iterator
    }

    override fun hasNext() = iterator.hasNext()

    override fun next() = iterator.next().also {
        val group = it as? ViewGroup
        // Descend into the children of a view group before moving on to its siblings
        group?.children?.iterator()?.run {
            // Empty groups are treated as leaves, so the current iterator is never swapped for one
            // with nothing left.
            if (hasNext()) {
                stack.add(iterator)
                iterator = this
                return@also
            }
        }
        // hasNext checks only the current iterator, so when a subtree ends this pops back to the
        // nearest level that still has siblings.
        while (!iterator.hasNext() && stack.isNotEmpty()) {
            iterator = stack.removeAt(stack.lastIndex)
        }
    }
}
