/*
 * Stores a context as a left-leaning list in which each node adds one element to the context on
 * its left. get searches from the newest element leftward, fold visits elements from oldest to
 * newest, and minusKey rebuilds only the nodes it must change. Two contexts are equal when they
 * hold the same elements, whatever their order.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

import java.io.Serializable

internal class CombinedContext(private val left: CoroutineContext,
                               private val element: Element,) : CoroutineContext, Serializable {

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            val next = cur.element.get(key)
            if (next != null) return next
            // The search walks the chain in a loop instead of recursing, and hands off to the last
            // left context once it is no longer a CombinedContext.
            cur = cur.left as? CombinedContext ?: return cur.left.get(key)
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        element.get(key)?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // The context is unchanged when the key was not found, so this node is reused; when
            // only this element remains, it is returned without a wrapper.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    private fun size(): Int {
        var cur = left
        // Counts this node's element plus the first element on the left; for example, left =
        // CombinedContext(a, b) gives 3.
        var size = 2
        while (true) {
            cur = (cur as? CombinedContext)?.left ?: return size
            size++
        }
    }

    private fun contains(element: Element): Boolean =
        get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            cur = cur.left as? CombinedContext ?: return contains(cur.left as Element)
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"

}
