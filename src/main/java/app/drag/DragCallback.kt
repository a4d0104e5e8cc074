package app.drag

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import landador.io.Outcome
import org.json.JSONException
import java.security.NoSuchAlgorithmException

/**
 * Base class of the app's use cases: [handleRequest] does the work for one request, and
 * [callWithCallback] runs it in the background and hands its result on.
 */
abstract class DragCallback {

    /**
     * Runs [handleRequest] in the background and hands its result to [onResult]
     * on the main thread; an Outcome carries [callId] as its message, by which callers drop
     * answers to superseded requests.
     */
    fun callWithCallback(callId: String,
                         onResult: (Any?) -> Any?,
                         callback1: Any?)
    {
        /**
         * Coroutine job, returns a deferred value, and delegates the task to [handleRequest]
         */
        val _lambdaTask = GlobalScope.async(Dispatchers.IO) { handleRequest(callback1) }

        // Deliver the result on the main thread
        GlobalScope.launch(Dispatchers.Main) { onResult(_lambdaTask.await().also { if (it is Outcome<*>) it.message = callId }) }

    }

    /** Runs the request as [callWithCallback] does; the form the view models call. */
    operator fun invoke(callId: String, onResult: (Any?) -> Any?, request: Any?) = callWithCallback(callId, onResult, request)

    /** Runs the request and drops its result. */
    operator fun invoke(request: Any?) = callWithCallback("", {}, request)

    /**
     * Produces the value handed to the callback of [callWithCallback].
     * @param any -> Value passed to [callWithCallback]
     */
    @Throws(NoSuchAlgorithmException::class, JSONException::class)
    abstract suspend fun handleRequest(any: Any?): Any?
}
