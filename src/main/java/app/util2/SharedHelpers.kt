package app.util2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.z0_2
import app.coroutine2.JourneyRepository
import app.journey.config.JourneyRouteState
import app.journey.config.JourneysRequest
import app.mapping.MappingEntry
import app.reflect.KMutablePropertyInfo
import app.reflect.KTypeInfo
import app.util.JourneyUtils
import auth.AuthorizationService
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.j_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.t_2
import com.google.android.gms.internal.measurement.y4_2
import com.google.android.gms.maps.model.LatLng
import com.google.protobuf.y_2
import journey.request.JourneysRequestParams
import kotlin.jvm.internal.h0_2
import kotlin.jvm.internal.u_2
import extras.c_2
import views.ViewUtils

fun createViewModel(
    provider: ViewModelProvider.Factory,
    modelClass: KTypeInfo,
    extras: c_2
): z0_2 {
    return provider.c(ViewUtils.getJavaClass(modelClass), extras)
}

/**
 * Example: 22 -> 12. Inputs outside 0..8 and 20..22 all map to 0, so 0 can't be mapped back.
 */
fun remapIndex(i: Int): Int = when (i) {
    0  -> 1
    1  -> 2
    2  -> 3
    3  -> 4
    4  -> 5
    5  -> 6
    6  -> 7
    7  -> 8
    8  -> 9
    20 -> 10
    21 -> 11
    22 -> 12
    else -> 0
}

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
    1 -> 1099511627776L
    2 -> 1073741824L
    3 -> 1048576L
    4 -> 1024L
    5 -> 1L
    else -> throw NullPointerException()
}

/**
 * Inverse of remapIndex for 1..12, e.g. 10 -> 20. Unlike remapIndex, other inputs, including 0,
 * throw NullPointerException.
 */
fun fromRemappedIndex(i: Int): Int = when (i) {
    1  -> 0
    2  -> 1
    3  -> 2
    4  -> 3
    5  -> 4
    6  -> 5
    7  -> 6
    8  -> 7
    9  -> 8
    10 -> 20
    11 -> 21
    12 -> 22
    else -> throw NullPointerException()
}

/**
 * Example: (5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
 */
fun scaleAndOffset(input: Float, offset: Float, multiplier: Float, bias: Float): Float {
    return (input - offset) * multiplier + bias
}

/**
 * Only the first size goes through y4_2.o1. The others are added unchanged.
 */
fun sumFieldSizes3(tagSize1: Int, tagSize2: Int, tagSize3: Int): Int {
    return y4_2.o1(tagSize1) + tagSize2 + tagSize3
}

fun sumFieldSizes4(tagSize1: Int, tagSize2: Int, tagSize3: Int, tagSize4: Int): Int {
    return y4_2.o1(tagSize1) + tagSize2 + tagSize3 + tagSize4
}

/**
 * Int arithmetic, so overflow wraps silently.
 */
fun combineLatLngHash(latLng: LatLng, base: Int, prime: Int): Int {
    return (latLng.hashCode() + base) * prime
}

fun combineListHash(list: ArrayList<*>, base: Int, prime: Int): Int {
    return (list.hashCode() + base) * prime
}

fun inflateView(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean): View {
    val inflater = LayoutInflater.from(parent.context)
    return inflater.inflate(layoutRes, root, attachToRoot)
}

fun appendClassToString(clazz: Class<*>, prefix: String): String {
    return StringBuilder(prefix).append(clazz).toString()
}

/**
 * The suffix is appended before middle, e.g. ("a", 1, 2, "b") gives "a1b2".
 */
fun buildStringWithInts(prefix: String, value1: Int, middle: Int, suffix: String): String {
    return StringBuilder(prefix)
        .append(value1)
        .append(suffix)
        .append(middle)
        .toString()
}

fun appendObjectToString(prefix: String, obj: MappingEntry, suffix: String): String {
    return StringBuilder(prefix).append(obj).append(suffix).toString()
}

fun concatStrings(a: String, b: String): String {
    return StringBuilder(a).append(b).toString()
}

/**
 * Appends to the caller's builder, so the result also holds whatever it already contained.
 */
fun appendAndBuild(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun buildStringBuilder(
    prefix1: Int,
    middle: String,
    prefix2: String,
    suffix: String,
    postfix: String
): StringBuilder {
    // The output starts with middle and puts prefix1 fourth, e.g. (7, "m", "p", "s", "x") gives
    // "mps7x".
    return StringBuilder(middle)
        .append(prefix2)
        .append(suffix)
        .append(prefix1)
        .append(postfix)
}

fun buildStringBuilderWithInt(prefix: String, value: Int, postfix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(postfix)
}

fun createReflectedFunction(
    clazz: Class<*>,
    name: String,
    descriptor: String,
    flags: Int,
    factory: h0_2
): KMutablePropertyInfo {
    return factory.d(u_2(clazz, name, descriptor, flags))
}

fun throwClassCastIfNonNull(obj: Any?) {
    // Only null passes. Any other value throws.
    if (obj != null) {
        throw ClassCastException()
    }
}

fun appendFields(
    builder: StringBuilder,
    intA: Int,
    stringA: String,
    intB: Int,
    stringB: String
) {
    builder.append(intA)
    builder.append(stringA)
    builder.append(intB)
    builder.append(stringB)
}

fun isNotNull(value: Any?): Boolean {
    return value != null
}

fun sumFieldSizes4Proto(tagSize1: Int, tagSize2: Int, tagSize3: Int, tagSize4: Int): Int {
    return y_2.N(tagSize1) + tagSize2 + tagSize3 + tagSize4
}

/**
 * Only codes 1..12 have names. Any other code throws NullPointerException.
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

    // A property with this name is checked before the built-in, so an own property named
    // "hasOwnProperty" shadows it, and a property that isn't an h_2 throws instead of falling
    // back.
    if (context.g(name)) {
        val value = context.d(name)

        if (value is h_2) {
            return value.b(exec, args)
        } else {
            throw IllegalArgumentException("$name is not a function")
        }
    }

    // Takes exactly one argument, which is evaluated through the executor's context and converted
    // to a key before the lookup.
    if ("hasOwnProperty" == name) {
        JourneyUtils.checkExactParamCount(1, name, args)
        val firstArg = args[0] as n_2

        val computedKey =
            (exec.context as t_2).c(exec, firstArg).m()

        // Returns n_2.g when the key is present and n_2.h otherwise.
        return if (context.g(computedKey)) {
            n_2.g
        } else {
            n_2.h
        }
    }

    throw IllegalArgumentException("Object has no function $name")
}
