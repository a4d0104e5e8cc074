package com.garlato.landador.sdk.data.partners.core

import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.FailureCode
import com.garlato.landador.sdk.engine.toolbox.io.Result
import java.io.IOException
import java.net.SocketTimeoutException
import java.security.SecureRandom

/** A failure raised by the partner layer itself. */
class PartnersFailure : Failure()

/** Input errors of the account forms, reported as a failure's reason. */
enum class ParamError {
    EMPTY_EMAIL, INVALID_EMAIL, INVALID_OLD_EMAIL, EMPTY_PASSWORD, EMPTY_FIRSTNAME, EMPTY_LASTNAME
}

/**
 * A failure with its code; its reason is the given one, or else the input errors or the
 * code of the failure it wraps.
 */
fun <T> buildFailure(
    code: FailureCode = ReturnCode.UNKNOWN_ERROR,
    reason: Any? = null,
    paramErrors: List<ParamError>? = null,
    subCode: FailureCode? = null
): Result<T> =
    Result.fail(Failure().apply {
        this.code = code
        this.reason = reason ?: paramErrors ?: subCode
    })

fun <T> buildFailure(failure: Failure): Result<T> = Result.fail(failure)

@JvmName("buildFailureOf")
fun <T> Failure.buildFailure(): Result<T> = Result.fail(this)

/**
 * A value that must be set was null: the cleanup runs, then the failure names the variable.
 */
fun <T> buildFailureOnElvisCheck(varName: String, code: FailureCode, cleanup: () -> Unit = {}): Result<T> {
    cleanup()
    return buildFailure(code, "$varName is null")
}

/** A call that threw: time-out, network or parsing failure. */
@JvmName("buildCallFailureOf")
fun <T> Throwable.buildCallFailure(): Result<T> = buildCallFailure(this)

fun <T> buildCallFailure(t: Throwable): Result<T> = when (t) {
    is SocketTimeoutException -> buildFailure(ReturnCode.TIME_OUT, t.message)
    is IOException -> buildFailure(ReturnCode.NO_NETWORK, t.message)
    else -> buildFailure(ReturnCode.BAD_PARSING_RESPONSE, t.message)
}

private const val RANDOM_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

fun generateRandomString(length: Int): String {
    val random = SecureRandom()
    return (1..length).map { RANDOM_CHARACTERS[random.nextInt(RANDOM_CHARACTERS.length)] }.joinToString("")
}

fun basicAuth(token: String): String = "Basic $token"

fun bearerAuth(token: String): String = "Bearer $token"
