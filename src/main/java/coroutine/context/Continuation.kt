/*
 * Receives the outcome of a suspended computation within its context.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext

public interface Continuation<in T> {

    public val context: CoroutineContext

    public fun resumeWith(result: Result<T>)
}
