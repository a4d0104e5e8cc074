/*
 * Turns a callback-style call into a suspending one: the block gets a Callback whose onResult
 * resumes the waiting coroutine with the delivered Result.
 */
package com.garlato.landador.sdk.engine.toolbox.io

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <RESULT> awaitCallback(block: (Callback<RESULT>) -> Unit): Result<RESULT> =
        suspendCancellableCoroutine { continuation ->
            block(object : Callback<RESULT> {
                override fun onResult(result: Result<RESULT>) {
                    // A second onResult call throws, because a continuation resumes only once.
                    continuation.resume(result)
                }
            })
        }
