package com.garlato.landador.sdk.engine.toolbox.io

/**
 * Receives the result of an asynchronous partner call.
 */
interface Callback<T> {
    fun onResult(result: Result<T>)
}
