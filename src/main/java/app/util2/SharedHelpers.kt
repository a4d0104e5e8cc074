/*
 * Standalone top-level helpers for view-model creation, index remapping, hash steps, view
 * inflation and string building, with no shared state or call order. The JvmName lets Java callers
 * use them as static methods of SharedHelpers. Each hash helper does one (hash + part) * prime
 * step, so chained calls fold several values into one hash.
 */
@file:JvmName("SharedHelpers")

package app.util2

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.gms.maps.model.LatLng
import kotlin.reflect.KClass

fun createViewModel(
    provider: ViewModelProvider.Factory,
    modelClass: KClass<out ViewModel>,
    extras: CreationExtras
): ViewModel {
    // The factory's create takes a Java Class, so the Kotlin class is converted; extras pass
    // through unchanged.
    return provider.create(modelClass.java, extras)
}

/**
 * Shifts 0 to 8 up by one and folds 20 to 22 onto 10 to 12, so results fill 1 to 12 without gaps;
 * any other input gives 0.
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

/**
 * Reverses remapIndex for 1 to 12, e.g. 10 gives 20; 0 and anything outside that range throw
 * NullPointerException.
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

fun scaleAndOffset(input: Float, offset: Float, multiplier: Float, bias: Float): Float {
    // Input 5, offset 1, multiplier 2, bias 3 gives (5 - 1) * 2 + 3 = 11.
    return (input - offset) * multiplier + bias
}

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

fun buildStringWithInts(prefix: String, value1: Int, middle: Int, suffix: String): String {
    // Appends prefix, value1, suffix, then middle, so ("a", 1, 2, "b") builds "a1b2".
    return StringBuilder(prefix)
        .append(value1)
        .append(suffix)
        .append(middle)
        .toString()
}


fun concatStrings(a: String, b: String): String {
    return StringBuilder(a).append(b).toString()
}

fun appendAndBuild(builder: StringBuilder, first: String, second: String): String {
    // Writes into the caller's builder, so the returned string is all of its contents, not just
    // the two parts.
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
    // The output order is middle, prefix2, suffix, prefix1, postfix.
    return StringBuilder(middle)
        .append(prefix2)
        .append(suffix)
        .append(prefix1)
        .append(postfix)
}

fun buildStringBuilderWithInt(prefix: String, value: Int, postfix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(postfix)
}

fun throwClassCastIfNonNull(obj: Any?) {
    // Returns normally only for null.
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

/**
 * One step of a data-class hash: (hash + value's hash) * prime, a null value counting 0.
 */
fun combine(hash: Int, prime: Int, value: Any?): Int {
    // With hash 1 and prime 31, a null value gives (1 + 0) * 31 = 31.
    return (hash + (value?.hashCode() ?: 0)) * prime
}

fun appendPair(
    builder: StringBuilder,
    valueA: String?,
    stringA: String,
    valueB: String?,
    stringB: String
) {
    // A null String is appended as the text "null".
    builder.append(valueA)
    builder.append(stringA)
    builder.append(valueB)
    builder.append(stringB)
}

fun isAppCompatActivity(context: Context?): Boolean = context is AppCompatActivity

fun isNotNull(value: Any?): Boolean {
    return value != null
}

