/*
 * Gathers unrelated static helpers in the companion of an abstract class: override resolution and
 * special-member checks on descriptors, conversion between line and departure records and their
 * list items, index and range checks that throw with formatted messages, stream, parcel, SQL and
 * reflection wrappers, and Android view, input and emoji font lookups. The companion holds only a
 * constant, so every helper works from its arguments or from state it reaches through them, such
 * as view tags, the package manager or the settings read from AppGraph. Both override entry points
 * funnel into resolveOverrides and differ only in the static flag they pass on.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.database.SQLException
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.allViews
import androidx.lifecycle.d1
import builtins.BuiltIns
import builtinsignatures.SpecialBuiltinMembers
import colors.ColorSet
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.valratix.mobi.R
import common.Colors
import common.ResultFuture
import comparators.NumericComparator
import compat.SignatureHelper
import components.CollectingStrategy
import converters.Converters
import creation.CreationData
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptorsimpl.FunctionDescriptorImpl
import descriptorsimpl.ValueParameterDescriptor
import emoji.FontEmojiConfig
import emoji.FontMetadataLoader
import emoji.SignatureHelperApi28
import errors.ErrorReporter
import fonts.FontQuery
import graph.AppGraph
import items.DepartureItem
import items.HeaderItem
import items.ItemPair
import items.LineItem
import items.ListEntry
import java.io.InputStream
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.AbstractCollection
import java.util.Collections
import java.util.concurrent.ExecutionException
import javaclasses.JavaClassDescriptor
import jvmsignatures.JvmSignatures
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import loaders.LoaderModel
import names.Name
import ordering.TextComparator
import overriding.OverridingUtil
import pooling.ListenerHolder
import records.DepartureRecord
import records.LineRecord
import records.RecordPair
import reflection.ReflectionUtil
import androidx.sqlite.SQLiteConnection
import streams.BufferedStreamSink
import streams.BufferedStreamSource
import streams.ByteSink
import streams.ByteSource
import streams.StreamSource
import streams.StreamTimeout
import viewmodels.ModelStoreProvider

abstract class DescriptorUtils {

    abstract fun describe(): String

    companion object {
        /**
         * Passed as the flags argument when a Parcelable writes itself in writeNullableParcelable.
         */
        const val DEFAULT_FLAG = 0

        /**
         * Delegates with the static flag set to true. The class descriptor is a
         * JavaClassDescriptor here, while the non-static variant accepts any ClassDescriptor.
         */
        @JvmStatic
        fun resolveOverridesForStaticMembers(
            name: Name,
            membersFromSupertypes: Collection<*>,
            membersFromCurrent: AbstractCollection<*>?,
            classDescriptor: JavaClassDescriptor,
            errorReporter: ErrorReporter,
            overridingUtil: OverridingUtil
        ): LinkedHashSet<Any?> =
            resolveOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true)

        /**
         * Same delegation as the static variant, with the flag set to false.
         */
        @JvmStatic
        fun resolveOverridesForNonStaticMembers(
            name: Name,
            membersFromSupertypes: AbstractCollection<*>,
            membersFromCurrent: Collection<*>?,
            classDescriptor: ClassDescriptor,
            errorReporter: ErrorReporter,
            overridingUtil: OverridingUtil
        ): LinkedHashSet<Any?> =
            resolveOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false)

        /**
         * Departure times are not carried over: the nested DepartureRecord always gets an empty
         * list, so a fromEvent round trip yields a departure with no entries.
         */
        @JvmStatic
        fun convertToModel(item: LineItem): LineRecord =
            LineRecord(item.code, Converters.colorToHex(item.color.color), RecordPair(item.pair.first, item.pair.second), item.id, item.name, item.departure?.let {
                DepartureRecord(
                    it.id,
                    it.name,
                    emptyList()
                )
            }, item.description, Converters.colorToHex(item.textColor.color))

        /**
         * Splits the elements by the string that getLength returns for each: entries made only of
         * digits go to one bucket, all others to the second. Each bucket is sorted with its own
         * comparator and the results are joined. An empty string counts as numeric, because all on
         * an empty sequence is true. A selector result that is not a CharSequence throws
         * ClassCastException.
         */
        @JvmStatic
        fun partitionNumeric(
            redirectsPart: Collection<*>,
            getLength: (Any?) -> Any?
        ): ArrayList<Any?> {
            val numericItems: ArrayList<Any?> = ArrayList()
            val nonNumericItems: ArrayList<Any?> = ArrayList()

            for (element in redirectsPart) {
                if ((getLength(element) as CharSequence).all { Character.isDigit(it) }) {
                    numericItems.add(element)
                } else {
                    nonNumericItems.add(element)
                }
            }

            val sortedNumericItems = numericItems.sortedWith(NumericComparator(getLength, 0))
            val sortedNonNumericItems = nonNumericItems.sortedWith(TextComparator(getLength, 1))

            // Non-numeric entries come first, followed by the numeric ones
            return ArrayList<Any?>(sortedNonNumericItems).apply { addAll(sortedNumericItems) }
        }

        /**
         * Splits at every boundary between a digit and a non-digit, then turns digit runs into
         * Int. For example "12ab3" gives [12, "ab", 3]. A run too large for Int stays a String,
         * and a minus sign becomes its own non-digit part.
         */
        @JvmStatic
        fun splitNumericParts(dateTimePattern: String): ArrayList<Any?> =
            dateTimePattern
                .split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)".toRegex())
                .let { parts -> parts.mapTo(ArrayList<Any?>(parts.size)) { it.toIntOrNull() ?: it } }

        /**
         * Each call creates a fresh StreamTimeout, so wrapped streams never share timeout state.
         */
        @JvmStatic
        fun wrapInputStream(inputStream: InputStream): StreamSource = StreamSource(inputStream, StreamTimeout())

        /**
         * Always throws. With code 5 and message "x" the text is "Error code: 5, message: x"; when
         * errorMsg is null only the code part appears.
         */
        @JvmStatic
        fun throwSqlError(resultCode: Int, errorMsg: String?) {
            val m = buildString {
                append("Error code: $resultCode")
                if (errorMsg != null) append(", message: $errorMsg")
            }
            throw SQLException(m)
        }

        /**
         * Looks the attribute up through the Animation_Activity platform style and returns -1 when
         * it resolves to no resource. The typed array is recycled before returning, so it must not
         * be read after this point.
         */
        @JvmStatic
        fun resolveAttributeResourceId(context: Context, attr: Int): Int {
            val a = context.obtainStyledAttributes(
                android.R.style.Animation_Activity, intArrayOf(
                    attr
                )
            )
            val resourceId = a.getResourceId(0, -1)
            a.recycle()
            return resourceId
        }

        /**
         * The text color comes from both the record's color and its textColor. The color field is
         * assigned before the compute calls, which run on the same ColorSet instance.
         */
        @JvmStatic
        fun fromEvent(record: LineRecord): LineItem {
            val baseColor = ColorSet(record.color)
            val textColorValue = Colors.resolveTextColor(record.color, record.textColor)

            val textColor = ColorSet().apply {
                color = textColorValue
                tint = computeTint()
                shade = computeShade()
                highlight = computeHighlight()
                pressed = computePressed()
                disabled = computeDisabled()
            }
            return LineItem(
                record.id,
                record.code,
                baseColor,
                ItemPair(record.pair.first, record.pair.second),
                record.name,
                record.departure?.let { toSummary(it) },
                record.description,
                textColor
            )
        }

        /**
         * Builds the list in this order: a header, a type-1 entry with no summary, then one type-2
         * entry for each departure whose id is not in the hidden-departures setting. Elements must
         * be DepartureRecord, or the cast throws.
         */
        @JvmStatic
        fun buildItemList(redirectsPart: List<*>): ArrayList<Any?> {
            val result: ArrayList<Any?> = ArrayList()
            result.add(HeaderItem())
            result.add(ListEntry(null, 1))

            val filteredRedirectsPart = redirectsPart.filter {
                (it as DepartureRecord).id !in AppGraph.instance.state().settings().hiddenDepartures.ids
            }

            val toEntry = { departure: Any? -> ListEntry(toSummary(departure as DepartureRecord), 2) }

            result.addAll(filteredRedirectsPart.map(toEntry))
            return result
        }

        /**
         * Converts the raw times through Converters.toEntries, so the item holds entries rather
         * than the record's list.
         */
        @JvmStatic
        fun toSummary(departure: DepartureRecord): DepartureItem =
            departure.id.let { departureId ->
                DepartureItem(
                    departureId,
                    departure.name,
                    Converters.toEntries(departure.times)
                )
            }

        /**
         * Writes 0 for null. Otherwise it writes 1 and then the object's own data, so a reader
         * must read the int first and only unparcel when it is 1.
         */
        @JvmStatic
        fun writeNullableParcelable(source: Parcel, value: Parcelable?) {
            when (value) {
                null -> source.writeInt(0)
                else -> source.apply {
                    writeInt(1)
                    value.writeToParcel(source, DEFAULT_FLAG)
                }
            }
        }

        /**
         * Maps indexes 0 to 4 onto 1 to 5. Any other input, negative ones included, gives 0.
         */
        @JvmStatic
        fun mapValue(index: Int) = when (index) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            else -> 0
        }

        /**
         * Returns index + 1 for indexes 0 to 2. Every other index falls back to 1 rather than
         * failing.
         */
        @JvmStatic
        fun mapEnumValue(index: Int): Int {
            for (type in intArrayOf(
                1,
                2,
                3
            )) {
                if (type - 1 == index) {
                    return type
                }
            }
            return 1
        }

        /**
         * The checks run in a fixed order. A valid index passes silently. A negative index is
         * reported before a negative size is looked at. A negative size with i >= 0 throws
         * IllegalArgumentException. For example, i = 5 and n = 3 ends with "must be less than
         * size".
         */
        @JvmStatic
        fun checkIndex(i: Int, n: Int) {
            when {
                i in 0 until n -> {}
                i < 0 -> throw IndexOutOfBoundsException(MessageFormatter.format("%s (%s) must not be negative", "index", i))
                n < 0 -> throw IllegalArgumentException(
                    "negative size: ".plus(n)
                )
                else -> throw IndexOutOfBoundsException(
                    MessageFormatter.format(
                        "%s (%s) must be less than size (%s)",
                        "index",
                        i,
                        n
                    )
                )
            }
        }

        /**
         * The outer test decides whether to throw, and the inner branches only choose the message.
         * For example, start 2, end 1 and size 5 passes both position tests and reports end below
         * start. Start 0, end 0 and size -1 reaches badPositionMessage, which throws
         * IllegalArgumentException instead.
         */
        @JvmStatic
        fun checkRange(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    when {
                        start !in 0..size -> badPositionMessage(start, size, "start index")
                        end !in 0..size -> badPositionMessage(end, size, "end index")
                        else -> MessageFormatter.format(
                            "end index (%s) must not be less than start index (%s)",
                            end,
                            start
                        )
                    }
                )
            }
        }

        /**
         * Builds a message rather than throwing, except for a negative size. A negative index is
         * reported before the size is checked.
         */
        @JvmStatic
        fun badPositionMessage(index: Int, size: Int, desc: String): String {
            return when {
                index < 0 -> MessageFormatter.format("%s (%s) must not be negative", desc, index)
                size < 0 -> throw IllegalArgumentException("negative size: ".plus(size))
                else -> MessageFormatter.format(
                    "%s (%s) must not be greater than size (%s)",
                    desc,
                    index,
                    size
                )
            }
        }

        /**
         * Requires the exception to carry at least one stack frame. The frame keeps the first
         * frame's file and line number but gets a "_COROUTINE." class prefix and "_" as its method
         * name.
         */
        @JvmStatic
        fun createCoroutineStackFrame(tag: String, e: Exception): StackTraceElement {
            val first = e.stackTrace[0]
            return StackTraceElement("_COROUTINE.$tag", "_", first.fileName, first.lineNumber)
        }

        @JvmStatic
        fun wrapSource(source: ByteSource): BufferedStreamSource = BufferedStreamSource(source)

        @JvmStatic
        fun wrapSink(sink: ByteSink): BufferedStreamSink = BufferedStreamSink(sink)

        /**
         * allViews yields the view itself and all of its descendants, so the root is handled too.
         * A view without a holder gets an empty one stored under the tag, so later lookups find
         * it.
         */
        @JvmStatic
        fun clearPoolingContainerTags(view: View) {
            for (child in view.allViews) {
                var holder = child.getTag(R.id.pooling_container_listener_holder_tag) as ListenerHolder?
                if (holder == null) {
                    holder = ListenerHolder()
                    child.setTag(R.id.pooling_container_listener_holder_tag, holder)
                }
                val listeners = holder.listeners
                // Each listener is released, the last registered first
                for (i in listeners.lastIndex downTo 0) {
                    listeners[i].onRelease()
                }
            }
        }

        @JvmStatic
        fun containsAll(iterable: Iterable<Any?>, vararg args: Any?): Boolean =
            args.fold(false) { result, arg ->
                result || iterable.contains(arg)
            }

        /**
         * Returns false for a null iterable without calling the predicate.
         */
        @JvmStatic
        fun anyMatches(iterable: Iterable<Any?>?, isAnyMatch: (Any?) -> Boolean) =
            iterable != null && iterable.any(isAnyMatch)

        /**
         * The platform check picks the signature helper to use on API 28 and later.
         */
        @JvmStatic
        fun buildEmojiConfig(context: Context): FontEmojiConfig? {
            val packageManagerWrapper: SignatureHelper =
                if (Build.VERSION.SDK_INT >= 28) SignatureHelperApi28(9) else SignatureHelper(9)

            val packageManager = context.packageManager
            DateAndPagerHelpers.e(packageManager, "Package manager required to locate emoji font provider")

            // Only providers answering this intent are candidates. Providers without provider
            // info, or whose app lacks FLAG_SYSTEM, are skipped.
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            var providerInfo: ProviderInfo? = null
            // The first provider belonging to a system app is used
            for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo: ApplicationInfo? = info.applicationInfo
                if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    providerInfo = info
                    break
                }
            }

            val fontRequest: FontQuery? = if (providerInfo != null) {
                try {
                    val providerAuthority = providerInfo.authority

                    val providerPackage = providerInfo.packageName

                    // Throws NameNotFoundException if the provider package cannot be found. The
                    // catch below turns that into a logged null result.
                    val certificates: Array<Signature> = packageManagerWrapper.getSigningSignatures(packageManager, providerPackage)

                    val mutableList = ArrayList<ByteArray>()
                    for (signature in certificates) {
                        mutableList.add(signature.toByteArray())
                    }
                    // All of the package's signatures go into a single certificate set, which is
                    // why the list is wrapped in a one-element list.
                    FontQuery(providerAuthority, providerPackage, "emojicompat-emoji-font", Collections.singletonList(mutableList), null, null)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                null
            }
            // Returns null when no system provider was found or its package lookup failed.
            return fontRequest?.let { FontEmojiConfig(FontMetadataLoader(context, it)) }
        }

        @JvmStatic
        fun currentThreadId(): Long = Thread.currentThread().id

        /**
         * Steps the prepared statement once. use closes the statement even when step throws.
         */
        @JvmStatic
        fun executeSql(connection: SQLiteConnection, sql: String) {
            connection.prepare(sql).use { statement -> statement.step() }
        }

        /**
         * Returns null unless the annotation class has exactly one constructor. Otherwise it
         * returns the first value parameter with a matching name.
         */
        @JvmStatic
        fun getAnnotationParameterByName(name: Name, annotationClass: ClassDescriptor): ValueParameterDescriptor? {
            val constructors = annotationClass.constructors
            if (constructors.size != 1) return null
            for (parameter in (constructors.iterator().next() as FunctionDescriptorImpl).valueParameters) {
                if (parameter.name == name) {
                    return parameter
                }
            }
            return null
        }

        /**
         * The future must already be done, or the check throws. Any interrupt received during get
         * is remembered and get is retried. The finally block then restores the thread's interrupt
         * flag, so callers still see the interrupt. The result is discarded.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: ResultFuture) {
            check(future.isDone) { DateAndPagerHelpers.w("Future was expected to be done: %s", future) }
            var interrupted = false
            try {
                while (true) {
                    try {
                        future.get()
                        return
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        /**
         * The key follows ViewModelProvider's default-key format, so this call returns the same
         * LoaderModel instance as any other default-keyed lookup of that class in the same store.
         */
        @JvmStatic
        fun getViewModel(store: d1): LoaderModel {
            val extras = CreationData.EMPTY
            val provider = ModelStoreProvider(store, LoaderModel.factory, extras)
            val modelClass = LoaderModel::class
            val qualifiedName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            return provider.getModel(
                modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName"
            ) as LoaderModel
        }

        /**
         * Returns null when the property is not a recognized implementation. Otherwise it forces
         * the lazy field lookup, which may itself give null.
         */
        @JvmStatic
        fun getJavaField(property: KProperty<*>): Field? {
            val propertyImpl = ReflectionUtil.asPropertyImpl(property) ?: return null
            return (propertyImpl.javaFieldLazy as Lazy<*>).value as Field?
        }

        /**
         * Returns null when the function is not a callable implementation, has no caller, or its
         * member is not a Method, for example a constructor.
         */
        @JvmStatic
        fun getJavaMethod(function: KFunction<*>): Method? {
            val javaElement = ReflectionUtil.asCallableImpl(function)
            val element = javaElement?.caller?.member

            return element as? Method
        }

        /**
         * The name filter runs first. A match on both signature and an empty parameter list is
         * enough on its own. A member that fails that test and is not built in is rejected.
         * Otherwise the check recurses into each overridden descriptor, so a match anywhere up the
         * override chain counts.
         */
        @JvmStatic
        fun isSpecialBuiltinMember(callableMemberDescriptor: CallableMemberDescriptor): Boolean {
            if (!SpecialBuiltinMembers.names.contains(callableMemberDescriptor.name)) {
                return false
            }
            if (SpecialBuiltinMembers.signatures.contains(JvmSignatures.computeSignature(callableMemberDescriptor)) &&
                callableMemberDescriptor.valueParameters.isEmpty()
            ) {
                return true
            }
            if (!BuiltIns.isBuiltIn(callableMemberDescriptor)) {
                return false
            }
            val overriddenDescriptors = callableMemberDescriptor.overriddenDescriptors
            return overriddenDescriptors.isNotEmpty() &&
                overriddenDescriptors.any { isSpecialBuiltinMember(it) }
        }

        /**
         * The single color is used for every state of the indeterminate drawable.
         */
        @JvmStatic
        fun setIndeterminateTint(bar: ProgressBar, i2: Int) {
            val colorStateList = ColorStateList.valueOf(i2)
            bar.setIndeterminateTintList(colorStateList)
        }

        /**
         * Every bit in source must be set on the event. For example, source 0x3 matches an event
         * source of 0x7 but not 0x1.
         */
        @JvmStatic
        fun isFromSource(event: MotionEvent, source: Int): Boolean =
            (event.source and source) == source

        @JvmStatic
        fun isNotNullOrEmpty(list: Collection<*>?) = !list.isNullOrEmpty()

        /**
         * str1 must be the same length as str2 or one character longer, taking the even positions.
         * For example, "ace" and "bd" give "abcde".
         */
        @JvmStatic
        fun interleave(str1: String, str2: String): String {
            val charCount = str1.length - str2.length
            require(charCount in 0..1) { "Invalid input received" }
            val sb = StringBuilder(str1.length + str2.length).apply {

                str1.forEachIndexed { index, char ->
                    append(char)
                    if (index < str2.length) {
                        append(str2[index])
                    }
                }
            }
            return sb.toString()
        }

        /**
         * Tries the predicates in order and returns the first non-null match. A null element that
         * satisfies a predicate counts as no match, so the search moves on to the next predicate.
         */
        @JvmStatic
        fun findFirstMatching(iterable: Iterable<Any?>, vararg predicates: (Any?) -> Boolean): Any? =
            predicates.firstNotNullOfOrNull { predicate ->
                iterable.firstOrNull(predicate)
            }

        @JvmStatic
        fun updateHintFromParent(info: EditorInfo, connection: InputConnection?, hint: TextView) {
            if (connection != null && info.hintText == null) {
                // Walks up the view hierarchy
                var parent = hint.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun extractMatching(list: MutableList<Any?>, predicate: (Any?) -> Boolean): ArrayList<Any?> {
            val result = ArrayList<Any?>()
            for (element in list) {
                if (!predicate(element)) result.add(element)
            }
            list.clear()

            list.addAll(result)
            return ArrayList(result)
        }

        /**
         * The strategy collects results into a LinkedHashSet, so overrides stay in the order they
         * are reported and duplicates are dropped.
         */
        @JvmStatic
        fun resolveOverrides(
            name: Name,
            membersFromSupertypes: Collection<*>,
            membersFromCurrent: Collection<*>?,
            classDescriptor: ClassDescriptor,
            errorReporter: ErrorReporter,
            overridingUtil: OverridingUtil,
            resolveStaticOverrides: Boolean
        ): LinkedHashSet<Any?> =
            LinkedHashSet<Any?>().also { result ->
                overridingUtil.generateOverrides(name, membersFromSupertypes, membersFromCurrent, classDescriptor, CollectingStrategy(
                    errorReporter,
                    result,
                    resolveStaticOverrides
                ))
            }
    }
}
