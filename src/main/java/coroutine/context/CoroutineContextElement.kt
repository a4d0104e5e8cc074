package coroutine.context

import app.util.JourneyUtils

/**
 * A single element acts as a context that holds only itself, with every operation delegated to
 * JourneyUtils.
 */
internal abstract class AbstractCoroutineContextElement(override val key: CoroutineContextKey<*>) : CoroutineContextElement {

    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R {
        return JourneyUtils.fold(this, initial, operation)
    }

    override fun <E : CoroutineContextElement> get(key: CoroutineContextKey<E>): E? {
        return JourneyUtils.getElement(this, key)
    }

    override fun minusKey(key: CoroutineContextKey<*>): CoroutineContext {
        return JourneyUtils.minusKey(this, key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return JourneyUtils.plusContext(context, this)
    }
}
