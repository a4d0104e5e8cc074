/*
 * Packs many unrelated one-argument callbacks into a single function class. The integer kind picks
 * a branch, which casts the captured value and the argument to the types that branch expects. It
 * then forwards to a handler, changes the captured object or computes a value. Branches that
 * produce a value return it at once, and every other branch ends in Unit. Kind 6 takes another
 * DispatchFunction as its captured value, so one outcome can pass through two instances. A kind
 * given the wrong types fails with ClassCastException at its first cast.
 */
package app.dispatch

import android.location.Location
import android.util.Log
import android.view.View
import androidx.datastore.core.CorruptionException
import autocomplete.PlaceSearchViewModel
import busline.CategoryAdapter
import camera.animateCameraTo
import com.google.android.material.button.MaterialButton
import disruptions.Disruption
import disruptions.LineDisruptionsViewModel
import events.EventHandler
import views.fadeIn
import app.util.toLatLng
import journey.InfoDialog
import journey.NearbyStopsHandler
import journey.SubscriptionsFragment
import journeymodel.FilterItemModel
import journeymodel.JourneyAction
import journeymodel.StopMarkerModel
import journeysearch.SearchRetryAction
import journeysearch.ViewModelCallbackReference
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.tasks.TasksKt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt
import kotlinx.serialization.internal.TripleSerializer
import map.MapView2
import landador.io.Outcome
import app.transit.LineModel
import transit.LineStopModel
import transit.StopDepartures
import utils.anyMatches
import java.io.IOException
import java.util.concurrent.CompletableFuture

/**
 * Fonction dont le corps est choisi par [kind] ; [captured] est la valeur capturée.
 */
class DispatchFunction(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * The branch is fixed at construction, so an instance always runs the same branch; null is
     * accepted only where the cast allows it, as in kinds 16, 17, 19 and 25.
     */
    override operator fun invoke(result: Any?): Any? {
        when (kind) {
            0 -> {
                val callback = captured as BooleanCallback
                val enabled = result as Boolean
                callback.invoke(enabled)
            }
            1 -> {
                val adapter = captured as CategoryAdapter
                val line = result as LineModel
                adapter.onLineClick.invoke(line)
            }
            2 -> {
                val departures = captured as StopDepartures
                val stop = result as LineStopModel
                stop.nextDepartures = departures.nextDepartures
            }
            5 -> {
                val observer = captured as StopMarkerModel
                val marker = result as e5.l_2
                // Acts as a predicate: true only when the marker's identifier equals the one held
                // by the captured model.
                return marker.a() == observer.markerId
            }
            6 -> {
                val handler = captured as DispatchFunction
                val outcome = result as Outcome<*>
                // A failed outcome is read but never passed on, and the branch then yields Unit.
                // Only a success is cast to Boolean and handed to the nested DispatchFunction,
                // whose kind must therefore accept a Boolean, as kind 0 does.
                if (outcome.hasFailure())
                    outcome.failure
                else
                    handler.invoke(outcome.success as Boolean)
            }
            7 -> {
                val holder = captured as i2.n_2
                val db = result as s2.a_2
                // Stores the received object in the holder's field g, replacing any earlier value.
                holder.g = db
            }
            8 -> {
                val storage = captured as i8.h_2
                val preferences = result as g1.b_2
                val countKey = i8.h_2.c
                var count = 0L
                // Ne garde que les entrées contenant la date du jour et compte les entrées conservées.
                for ((key, value) in preferences.a()) {
                    // Entries whose value is not a set are neither counted nor removed.
                    if (value is Set<*>) {
                        val today = storage.d(System.currentTimeMillis())
                        if (value.contains(today)) {
                            @Suppress("UNCHECKED_CAST")
                            preferences.e(key as g1.f_2<Set<String>>, java.util.Set.of(today))
                            count++
                            continue
                        }
                        preferences.d(key)
                    }
                }
                // Example: with sets {today, x} and {y} plus a string entry, the first set is cut
                // to {today}, the second is removed, the string is kept, and 1 is stored under the
                // count key. With no matching set, the count key itself is deleted.
                if (count == 0L)
                    preferences.d(countKey)
                else
                    preferences.e(countKey, count)
                return null
            }
            11 -> {
                val callback = captured as ActionCallback
                // The outcome is only type-checked; the callback runs the same way whether it
                // succeeded or failed.
                result as Outcome<*>
                callback.invoke()
            }
            12 -> {
                val button = captured as MaterialButton
                val filter = result as FilterItemModel
                // Resolves the filter's string resource through the button's context and returns
                // the label text.
                return button.context.getString(filter.nameRes)
            }
            13 -> {
                val viewVisible = captured as View
                val viewInvisible = result as View
                // A visible view slides to the target's x over 150 ms, while a hidden one is
                // placed there directly and then faded in. In both cases its width is set to the
                // target's width and a new layout pass is requested.
                if (viewVisible.visibility == View.VISIBLE) {
                    viewVisible.animate().x(viewInvisible.x).setDuration(150L).start()
                    viewVisible.layoutParams.width = viewInvisible.width
                    viewVisible.requestLayout()
                } else {
                    viewVisible.x = viewInvisible.x
                    viewVisible.layoutParams.width = viewInvisible.width
                    viewVisible.requestLayout()
                    viewVisible.fadeIn()
                }
            }
            14 -> {
                val action = captured as SearchRetryAction
                // As in kind 11, the retry runs whatever the outcome holds.
                result as Outcome<*>
                action.invoke()
            }
            15 -> {
                val cache = captured as ik.h_2
                result as IOException
                cache.B = true
            }
            16 -> {
                @Suppress("UNCHECKED_CAST") val future = captured as CompletableFuture<Any?>
                // Kinds 16 to 21 only pass the captured object and the argument to a library
                // helper and return whatever that helper returns.
                return FutureKt.a(future, result as Throwable?)
            }
            17 -> {
                @Suppress("UNCHECKED_CAST") val source = captured as l5.a_2<Any?>
                return TasksKt.c(source, result as Throwable?)
            }
            18 -> {
                @Suppress("UNCHECKED_CAST") val serializer = captured as ObjectSerializer<Any?>
                return ObjectSerializer.a(serializer, result as ClassSerialDescriptorBuilder)
            }
            19 -> {
                val descriptor = captured as SerialDescriptor
                return PluginGeneratedSerialDescriptorKt.a(descriptor, result as Int?)
            }
            20 -> {
                @Suppress("UNCHECKED_CAST") val serializer = captured as TripleSerializer<Any?, Any?, Any?>
                return TripleSerializer.a(serializer, result as ClassSerialDescriptorBuilder)
            }
            21 -> {
                @Suppress("UNCHECKED_CAST") val serializer = captured as KSerializer<Any?>
                @Suppress("UNCHECKED_CAST") val serializers = result as List<Any?>
                return kotlinx.serialization.modules.a_2.e(serializer, serializers)
            }
            22 -> {
                val serializer = captured as l9.k0_2
                val exception = result as CorruptionException
                // A corrupt session store is logged as a warning and answered with a newly built
                // value instead of being rethrown.
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception)
                return l9.j0_2(serializer.a.a(null), null, null)
            }
            23 -> {
                val viewModel = captured as LineDisruptionsViewModel
                val disruption = result as Disruption
                // Matches only when the disruption belongs to this line and stop area and at least
                // one of its periods applies to the current day; any mismatch gives false.
                return disruption.lineId == viewModel.line.viewId &&
                    disruption.stopAreaId == viewModel.stopAreaId &&
                    disruption.periods.anyMatches { it.appliedToCurrentDay }
            }
            24 -> {
                val fragment = captured as SubscriptionsFragment
                // True shows the info dialog only when both fragment checks pass; false
                // unsubscribes the lines from the fragment's binding.
                if (result as Boolean) {
                    if (fragment.x() && fragment.p() != null) {
                        val context = fragment.X()
                        InfoDialog(context, true).show()
                    }
                } else {
                    fragment.unsubscribeLines(fragment.getBinding().lines, true)
                }
            }
            25 -> {
                val holder = captured as MapView2
                val location = result as Location?
                if (location != null) {
                    holder.animateCameraTo(location.toLatLng())
                }
            }
            26 -> {
                val handler = captured as NearbyStopsHandler
                val outcome = result as Outcome<*>
                handler.invoke(outcome.success)
            }
            28 -> {
                val viewModel = captured as PlaceSearchViewModel
                val outcome = result as Outcome<*>
                // Results whose message differs from the latest search text are dropped, so a late
                // reply to an older query cannot replace newer results. Matching ones go to
                // handleFailure or handleFetchAutoCompletionResult, depending on the outcome.
                if (outcome.message == viewModel.lastSearch) {
                    outcome.fold(
                        ViewModelCallbackReference(1, viewModel, PlaceSearchViewModel::class.java, "handleFailure", "handleFailure(Lcom/garlato/landador/sdk/engine/toolbox/io/Failure;)V", 0, 26),
                        ViewModelCallbackReference(1, viewModel, PlaceSearchViewModel::class.java, "handleFetchAutoCompletionResult", "handleFetchAutoCompletionResult(Ljava/util/List;)V", 0, 27)
                    )
                }
            }
            else -> {
                // Every kind not listed above, such as 3, 4, 9, 10 or 27, lands here and must be
                // given a JourneyAction.
                val handler = captured as EventHandler
                handler.invoke(result as JourneyAction)
            }
        }
        // Reached only by branches without their own return, which therefore all yield Unit.
        return Unit
    }
}
