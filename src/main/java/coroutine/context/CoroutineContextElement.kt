package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/**
 * A single element acts as a context that holds only itself, with every operation that of
 * CoroutineContext.Element.
 */
internal abstract class AbstractCoroutineContextElement(override val key: Key<*>) : Element {

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return super.fold(initial, operation)
    }

    override fun <E : Element> get(key: Key<E>): E? {
        return super.get(key)
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        return super.minusKey(key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }
}
