package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as CoroutineContextElement
import kotlin.coroutines.CoroutineContext.Key as CoroutineContextKey

import java.io.Serializable

/**
 * Identity for plus, since adding it returns the other context and fold returns the initial value.
 */
internal object EmptyCoroutineContext : CoroutineContext, Serializable {

    override fun <E : CoroutineContextElement> get(key: CoroutineContextKey<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R = initial

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: CoroutineContextKey<*>): CoroutineContext = this

    /**
     * Zero equals the sum of element hashes over no elements.
     */
    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
