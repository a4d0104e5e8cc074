package coroutine.context

import kotlin.coroutines.CoroutineContext.Element as CoroutineContextElement
import kotlin.coroutines.CoroutineContext.Key as CoroutineContextKey

internal abstract class AbstractCoroutineContextKey<B : CoroutineContextElement, E : B>(baseKey: CoroutineContextKey<B>,
                                                                                       private val safeCast: (CoroutineContextElement) -> E?) : CoroutineContextKey<E> {

    /**
     * Chains of base keys collapse to the root key, so nesting depth does not affect isSubKey.
     */
    private val topmostKey: CoroutineContextKey<*> =
        if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

    /**
     * Matches this key or the root base key, but never an intermediate base key.
     */
    internal fun isSubKey(key: CoroutineContextKey<*>): Boolean = key === this || topmostKey === key

    internal fun tryCast(element: CoroutineContextElement): CoroutineContextElement? = safeCast(element)

}
