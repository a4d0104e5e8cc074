/*
 * Holds an outcome as either a Failure on the left or a success value on the right of an Either.
 * Factories build each kind, and done passes it to one of two handlers. Failure is decided by a
 * non-null left, so success() without a value still counts as success.
 */
package com.garlato.landador.sdk.engine.toolbox.io

class Result<out T> private constructor(failure: Failure?, result: T?) : Either<Failure?, T>(failure, result) {

    var callId: String = ""

    fun hasFailed(): Boolean = (this.left != null)

    /**
     * Call only when hasFailed is true, since casting a null left throws.
     */
    fun failure(): Failure = this.left as Failure

    @Suppress("UNCHECKED_CAST")
    fun get(): T = this.right as T

    /**
     * Returns whatever the chosen handler returns.
     */
    fun done(fnL: (Failure) -> Any, fnR: (T) -> Any): Any = when (hasFailed()) {
            true -> fnL(failure())
            false -> fnR(get())
        }

    companion object {

        fun <T> fail(code: FailureCode): Result<T> =
            Result(Failure().apply { this.code = code }, null)

        fun <T> fail(failure: Failure): Result<T> = Result(failure, null)

        fun <T> success(result: T): Result<T> = Result(null, result)

        fun success(): Result<Nothing> = Result(null, null)

    }

}
