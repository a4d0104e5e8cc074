/*
 * Holds either a result of type T or an optional error, kept in an Either's right and left sides,
 * with factories for each case.
 */
package com.garlato.landador.sdk.engine.toolbox.io

class Continue<T> private constructor(any: Any?, result: T?) : Either<Any?, T>(any, result) {

    /**
     * An error is decided by a null right side, so withError() with no argument counts, and so
     * does withResult(null).
     */
    fun hasError(): Boolean = this.right == null

    fun error(): Any? = this.left

    @Suppress("UNCHECKED_CAST")
    fun get(): T = this.right as T

    companion object {

        fun <T> withError(any: Any): Continue<T> = Continue(any, null)

        fun <T> withError(): Continue<T> = Continue(null, null)

        fun <T> withResult(result: T): Continue<T> = Continue(null, result)

    }

}
