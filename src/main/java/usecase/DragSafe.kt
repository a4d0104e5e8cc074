package usecase

import app.drag.DragCallback

/**
 * Runs [useCase] with [params] in the background and hands its result to [callback] on the main
 * thread. [mask] is the callers' compiled default-argument mask: with bit 4 set the callback is
 * left out and the result is dropped.
 */
fun dragSafe(useCase: DragCallback, params: Any?, callback: ((Any?) -> Any?)?, mask: Int) =
    useCase.callWithCallback("", if (mask and 4 != 0) { _: Any? -> Unit } else callback!!, params)
