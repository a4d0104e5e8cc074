/*
 * Packs many one-argument callbacks into one function object: the kind fixed at construction picks
 * a branch in invoke, which casts the argument to that branch's expected type and returns a
 * result, mostly a Boolean test or Unit after setting up a JSON builder. Since kind is immutable,
 * one instance runs the same branch on every call. Passing an argument of the wrong type for the
 * kind throws ClassCastException at the cast.
 */
package app.preferences2

import androidx.room.util.getColumnIndexOrThrow
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.sqlite.SQLiteConnection
import app.aroundme.PreferencesPoiCategoryEntity
import app.aroundme.PreferencesPoiDao
import app.aroundme.PreferencesPoiSubcategoryEntity
import app.callback.withTimeZone
import app.journey.mapper.JourneyMapper
import app.journey.model.AutoCompletionItemModel
import app.journey.model.ListItem
import app.journey.model.SectionModel
import app.transport.TransportMode
import app.transport.TransportMode2
import aroundme.config.FilterGroup
import bookmark.config.AppDependencies
import com.valratix.mobi.R
import com.valratix.mobi.notification.QualanixFirebaseMessagingService
import domain.PeriodDomain
import expert.Admin
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.debug.internal.DebugProbesImpl
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.a
import kotlinx.serialization.descriptors.b
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonObject
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.base.AbstractInstant
import org.joda.time.base.AbstractInterval

/**
 * Single-argument function whose behaviour is selected by [kind].
 */
class PreferencesFunction(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        return when (kind) {
            // Only autocompletion items with view type 1 match; any other ListItem subtype yields
            // false.
            0 -> (p as ListItem).let {
                it is AutoCompletionItemModel && it.viewType == 1
            }

            1 -> (p as ListItem).let {
                it is AutoCompletionItemModel && it.nameRes == R.string.history
            }

            // Lenient decoding: unknown keys are skipped, and coerceInputValues lets invalid or
            // null values fall back to a property's default.
            2 -> (p as JsonBuilder).let {
                it.ignoreUnknownKeys = true
                it.coerceInputValues = true
                Unit
            }

            // Skips unknown keys only, so values of the wrong kind still fail decoding.
            3 -> (p as JsonBuilder).let {
                it.ignoreUnknownKeys = true
                Unit
            }

            // Kinds 4 to 10 hand the cast argument to helpers and return their result unchanged.
            4 -> CoroutineDispatcher.Key.a(p as CoroutineContext.Element)
            5 -> ExecutorCoroutineDispatcher.Key.a(p as CoroutineContext.Element)
            6 -> DebugProbesImpl.b(p as DebugProbesImpl.CoroutineOwner<*>)
            7 -> (p as ClassSerialDescriptorBuilder).a()
            8 -> (p as ClassSerialDescriptorBuilder).b()
            9 -> JsonElementSerializer.a(p as ClassSerialDescriptorBuilder)
            10 -> JsonObject.a(p as Map.Entry<*, *>)
            // A corrupted datastore is logged as a warning and answered with a fixed value instead
            // of being rethrown.
            11 -> (p as CorruptionException).let {
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", it)
                o9.h_2.b
            }

            // The cast is to Int?, so a null argument reaches the formatter rather than failing
            // here.
            12 -> JourneyMapper.formatDayOfWeek(p as Int?, true)
            // Kinds 13, 15 and 17 test for level 9; kinds 14, 16 and 18 test for level 8.
            13 -> (p as Admin).let { it.level == 9 }
            14 -> (p as Admin).let { it.level == 8 }
            15 -> (p as Admin).let { it.level == 9 }
            16 -> (p as Admin).let { it.level == 8 }
            17 -> (p as Admin).let { it.level == 9 }
            18 -> (p as Admin).let { it.level == 8 }
            19 -> (p as PeriodDomain).let {
                val now = withTimeZone(AppDependencies.instance.config().timeZone(), DateTime.now())
                val end: AbstractInstant = it.end
                val begin = it.begin
                var isCurrent = false
                // A period whose end is not after its begin is never current; skipping it also
                // avoids building an Interval with end before start, which Joda rejects.
                if (end > begin) {
                    val interval: AbstractInterval = Interval(begin, end)
                    // Both ends count, though Joda's contains excludes the end: begin 10:00, end
                    // 12:00, now 12:00 gives true through isEqual.
                    if (interval.start.isEqual(now) || interval.contains(now) || interval.end.isEqual(now)) {
                        isCurrent = true
                    }
                }
                isCurrent
            }

            // True for on-demand or ridesharing section types, or for BIKE or BSS modes.
            20 -> (p as SectionModel).let {
                val type = it.type
                val mode = it.mode
                (type == TransportMode2.ON_DEMAND_TRANSPORT || type == TransportMode2.RIDESHARING
                        || mode == TransportMode.BIKE || mode == TransportMode.BSS)
            }

            // Same settings as kind 2.
            28 -> (p as JsonBuilder).let {
                it.ignoreUnknownKeys = true
                it.coerceInputValues = true
                Unit
            }

            else -> (p as JsonBuilder).let {
                QualanixFirebaseMessagingService.DEFAULT_VALUE
                // Reached by every kind not listed above, including 21 to 27; it only skips
                // unknown keys, like kind 3.
                it.ignoreUnknownKeys = true
                Unit
            }
        }
    }
}
