/*
 * Builds a key for an element subtype that stays linked to a base key. A lookup can then match
 * either the subtype key or the root of its base key chain.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

internal abstract class AbstractCoroutineContextKey<B : Element, E : B>(baseKey: Key<B>,
                                                                        private val safeCast: (Element) -> E?) : Key<E> {

    /**
     * For a chain C based on B based on A, both B and C store A.
     */
    private val topmostKey: Key<*> =
        if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

    internal fun isSubKey(key: Key<*>): Boolean = key === this || topmostKey === key

    internal fun tryCast(element: Element): Element? = safeCast(element)

}
