/*
 * Standalone helpers that share no state: a journeys fetch that fills in defaults, two tables from
 * small codes to byte sizes and status names, sums of field sizes, a reflective property wrapper,
 * and a by-name call on an object with a built-in hasOwnProperty.
 */
package app.util2

// Helpers of other versions that nothing calls; out of the build (see README).

import android.content.Context
import app.coroutine2.JourneyRepository
import app.journey.config.JourneyRouteState
import app.journey.config.JourneysRequest
import app.mapping.MappingEntry
import app.reflect.KMutablePropertyInfo
import app.util.JourneyUtils
import auth.AuthorizationService
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.j_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.t_2
import com.google.android.gms.internal.measurement.y4_2
import com.google.protobuf.y_2
import journey.request.JourneysRequestParams
import kotlin.jvm.internal.h0_2
import kotlin.jvm.internal.u_2

/**
 * Forwards its arguments in order and always adds JourneyRouteState.JOURNEYS; by default there is
 * no forced refresh, no first page, an empty session id and no context.
 */
suspend fun invokeWithDefaults(
    repository: JourneyRepository,
    origin: JourneysRequest,
    request: JourneysRequestParams,
    forceRefresh: Boolean = false,
    isFirstPage: Boolean = false,
    sessionId: String = "",
    appContext: Context? = null
): Any? = repository.fetchJourneys(
    origin,
    request,
    forceRefresh,
    isFirstPage,
    sessionId,
    appContext,
    JourneyRouteState.JOURNEYS
)

// Byte count of the unit: 1 = TB, 2 = GB, 3 = MB, 4 = KB, 5 = B.
fun byteUnitSize(i: Int): Long = when (i) {
    // Each step down divides by 1024: code 3 gives 1024 × 1024 = 1048576 bytes. Any code outside 1
    // to 5 throws NullPointerException.
    1 -> 1099511627776L
    2 -> 1073741824L
    3 -> 1048576L
    4 -> 1024L
    5 -> 1L
    else -> throw NullPointerException()
}

/**
 * Only the first size goes through y4_2.o1 before the sum; the others are added as given.
 */
fun sumFieldSizes3(tagSize1: Int, tagSize2: Int, tagSize3: Int): Int {
    return y4_2.o1(tagSize1) + tagSize2 + tagSize3
}

fun sumFieldSizes4(tagSize1: Int, tagSize2: Int, tagSize3: Int, tagSize4: Int): Int {
    return y4_2.o1(tagSize1) + tagSize2 + tagSize3 + tagSize4
}

fun createReflectedFunction(
    clazz: Class<*>,
    name: String,
    descriptor: String,
    flags: Int,
    factory: h0_2
): KMutablePropertyInfo {
    // Builds a u_2 from the four values and returns what the factory's d makes of it.
    return factory.d(u_2(clazz, name, descriptor, flags))
}

fun sumFieldSizes4Proto(tagSize1: Int, tagSize2: Int, tagSize3: Int, tagSize4: Int): Int {
    return y_2.N(tagSize1) + tagSize2 + tagSize3 + tagSize4
}

/**
 * Codes outside 1 to 12, zero included, throw NullPointerException.
 */
fun describeUploadStatus(code: Int): String = when (code) {
    1  -> "CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN"
    2  -> "CLIENT_UPLOAD_ELIGIBLE"
    3  -> "MEASUREMENT_SERVICE_NOT_ENABLED"
    4  -> "ANDROID_TOO_OLD"
    5  -> "NON_PLAY_MODE"
    6  -> "SDK_TOO_OLD"
    7  -> "MISSING_JOB_SCHEDULER"
    8  -> "NOT_ENABLED_IN_MANIFEST"
    9  -> "CLIENT_FLAG_OFF"
    10 -> "SERVICE_FLAG_OFF"
    11 -> "PINNED_TO_SERVICE_UPLOAD"
    12 -> "MISSING_SGTM_SERVER_URL"
    else -> throw NullPointerException()
}

// Calls a named function on an object; "hasOwnProperty" is handled as a built-in.
fun invokeObjectMethod(
    context: j_2,
    call: q_2,
    exec: AuthorizationService,
    args: ArrayList<*>
): n_2 {
    val name = call.e_3

    // The object's own entry is looked up first, so an entry named hasOwnProperty is called in
    // place of the built-in below.
    if (context.g(name)) {
        val value = context.d(name)

        // Only an h_2 value can be called; it gets exec and the arguments unchanged.
        if (value is h_2) {
            return value.b(exec, args)
        } else {
            throw IllegalArgumentException("$name is not a function")
        }
    }

    if ("hasOwnProperty" == name) {
        // Exactly one argument is required; zero or two throw IllegalArgumentException before any
        // cast.
        JourneyUtils.checkExactParamCount(1, name, args)
        val firstArg = args[0] as n_2

        // The key comes from exec's context, which must be a t_2 or the cast throws; m() of its
        // result is the name that is checked.
        val computedKey =
            (exec.context as t_2).c(exec, firstArg).m()

        // Answers n_2.g when the computed key passes the same check as the name above, and n_2.h
        // otherwise.
        return if (context.g(computedKey)) {
            n_2.g
        } else {
            n_2.h
        }
    }

    throw IllegalArgumentException("Object has no function $name")
}

fun appendObjectToString(prefix: String, obj: MappingEntry, suffix: String): String {
    return StringBuilder(prefix).append(obj).append(suffix).toString()
}
