package com.garlato.landador.sdk.engine.toolbox.base

import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 * This class represents an execution unit for different use cases
 */
abstract class BaseAsyncUseCase<out Type, in Params> {

    protected abstract suspend fun execute(params: Params): Result<Type>

    operator fun invoke(
        params: Params,
        callId: String = "",
        onResult: (Result<Type>) -> Unit = {}
    ) {
        // Runs on GlobalScope's default dispatcher and is not tied to any lifecycle.
        val deferred = GlobalScope.async {
            execute(params)
        }
        // onResult runs on the main thread. If execute throws, await rethrows here and onResult is
        // never called.
        GlobalScope.launch(Dispatchers.Main) {
            val result = deferred.await().apply { this.callId = callId }
            onResult(result)
        }
    }

    /**
     * Meant for use cases whose Params is None. The cast is unchecked.
     */
    operator fun invoke(
        callId: String = "",
        onResult: (Result<Type>) -> Unit = {}
    ) = invoke(None() as Params, callId, onResult)
}
