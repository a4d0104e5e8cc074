package app.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One job of the app run off the main thread: [execute] does the work for [P] and gives its
 * result (an Outcome for most use cases).
 */
abstract class UseCase<P, R> {

    abstract suspend fun execute(params: P): Any?

    /**
     * Runs [execute] on a background thread as a child of [job] (cancelling the job drops the
     * result) and hands the result to [onResult] on the main thread.
     */
    fun execute(job: Job, onResult: (Any?) -> Unit, params: P) {
        CoroutineScope(Dispatchers.Main + job).launch {
            val result = withContext(Dispatchers.IO) { execute(params) }
            onResult(result)
        }
    }

    /** Runs the request as [execute] does, on a job of its own; [callId] names the request. */
    operator fun invoke(callId: String, onResult: (Any?) -> Unit, params: P) = execute(Job(), onResult, params)
}
