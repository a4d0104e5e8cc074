package com.garlato.landador.sdk.engine.toolbox.base

import com.garlato.landador.sdk.engine.toolbox.io.None

/**
 * Use case that answers on the caller's thread.
 */
abstract class BaseSyncUseCase<out Type, in Params> {

    protected abstract fun execute(params: Params): Type

    operator fun invoke(params: Params): Type = execute(params)

    /**
     * Meant for use cases whose Params is None. The cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Type = execute(None() as Params)
}
