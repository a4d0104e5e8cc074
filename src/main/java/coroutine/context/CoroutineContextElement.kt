package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as CoroutineContextElement
import kotlin.coroutines.CoroutineContext.Key as CoroutineContextKey

/**
 * A single element acts as a context that holds only itself, with every operation that of
 * CoroutineContext.Element.
 */
internal abstract class AbstractCoroutineContextElement(override val key: CoroutineContextKey<*>) : CoroutineContextElement {

    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R {
        return super.fold(initial, operation)
    }

    override fun <E : CoroutineContextElement> get(key: CoroutineContextKey<E>): E? {
        return super.get(key)
    }

    override fun minusKey(key: CoroutineContextKey<*>): CoroutineContext {
        return super.minusKey(key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }
}
