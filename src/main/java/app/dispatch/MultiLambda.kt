/*
 * Bundles nine unrelated one-argument callbacks into one function class. The constructor stores a
 * variant, a receiver and a captured value, and invoke casts the incoming argument and both stored
 * objects to the types that variant expects. Every branch except variant 7 performs a side effect
 * and returns VoidResult.VALUE; variant 7 returns a back-stack entry or null. The branches cover
 * journey shortcuts from the lines and map screens, a file-name match feeding a channel, draining
 * a closed update channel, passing a deferred's outcome to a future, timetable direction and
 * departure filter changes, and two navigation steps.
 */
package app.dispatch

import aroundmemodel.MapJourneysMode
import aroundmetracking.AroundMeModule
import aroundme.config.AnalyticsScreen
import aroundme.config.AnalyticsElement
import callbacks.CallbackLambda
import com.google.android.material.button.MaterialButton
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import companions.BackStackEntryFactory
import datastore.ScopeCancelHandler
import datastore.UpdateActor
import datastore.UpdateMessage
import departuremodel.DepartureItem
import departures.DeparturesAdapter
import functions.UnaryFunction
import futures.FutureCompleter
import helpers.Helpers
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import maplambdas.MapLambda
import nav.BackStackEntry
import nav.Controller
import nav.Destination
import nav.DestinationGraph
import nav.DestinationLambdas
import nav.Options
import nav.OptionsBuilder
import nav.RouteNavigator
import org.joda.time.DateTime
import permissions.PermissionUtils
import app.bookmark.JourneyPoint
import routing.Router
import routing.RoutingSdk
import schedule.model.AnalyticsCategory
import scheduletracking.ScheduleModule
import schedule.model.ScheduleType
import sequenceutils.SequenceUtils
import shared.VoidResult
import app.aroundme.ui.TimetableFragment
import landador.io.ElementType
import landador.io.AnalyticsAction
import utils.LocationUtils
import utils.UiUtils

/**
 * Nothing is checked at construction: receiver and captured mean whatever the matching branch
 * casts them to, so they must be passed in the pairing that the variant expects.
 */
class MultiLambda(val variant: Int, val receiver: Any?, val captured: Any?) : Lambda<Any?>(1), UnaryFunction {

    override fun invoke(value: Any?): Any? {
        val sdk = RoutingSdk.holder
        val done = VoidResult.VALUE
        return when (variant) {
            0 -> {
                val place = captured as JourneyPoint
                val journeysMode = value as JourneysMode
                val fragment = receiver as LinesFragment
                val configProvider = ScheduleModule.configProvider
                // Ordinal 0 starts a journey from the captured place, ordinal 1 plans a journey to
                // a destination, and any other ordinal throws.
                when (journeysMode.ordinal) {
                    0 -> {
                        fragment.tracker?.track(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.GO_FROM, ElementType.BUTTON)
                        // When journeys are enabled, the dedicated router opens them. Otherwise
                        // the shared router opens them embedded in the fragment, and this is the
                        // only journeys call here that passes onResult.
                        if (configProvider.config().journeysEnabled) {
                            (sdk.getInstance().routers.journeysRouter as Router)
                                .openJourneys("3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA", origin = place)
                        } else {
                            (sdk.getInstance().routers.sharedJourneysRouter as Router).openSharedJourneys(
                                "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA",
                                fragment.r(),
                                UiUtils.sharingContext(fragment.Y()),
                                origin = place,
                                isEmbedded = true,
                                onResult = CallbackLambda(17)
                            )
                        }
                    }
                    1 -> {
                        fragment.tracker?.track(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.GO_TO, ElementType.BUTTON)
                        // With location permission, the destination comes from a location request
                        // whose result goes to LinesLambda. Without it, journeys open at once with
                        // the view model's selected place as destination, not the captured place.
                        if (PermissionUtils.hasLocationPermission(fragment.X())) {
                            val locationClient = fragment.fusedLocationClient
                            val callback = LinesLambda(fragment, 4)
                            LocationUtils.requestLocation(locationClient, CallbackLambda(17), callback)
                        } else if (configProvider.config().journeysEnabled) {
                            (sdk.getInstance().routers.journeysRouter as Router)
                                .openJourneys("3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA", destination = fragment.viewModel.selectedPlace)
                        } else {
                            (sdk.getInstance().routers.sharedJourneysRouter as Router).openSharedJourneys(
                                "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA",
                                fragment.r(),
                                UiUtils.sharingContext(fragment.Y()),
                                destination = fragment.viewModel.selectedPlace,
                                isEmbedded = true
                            )
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                done
            }
            1 -> {
                // Only a value equal to the watched file's name signals the producer, and any
                // other name is ignored. trySendBlocking blocks the calling thread while the
                // channel is full.
                if ((value as String) == (receiver as File).name) {
                    (captured as ProducerScope<Any?>).trySendBlocking(done)
                }
                done
            }
            2 -> {
                // Fails every update still queued once the scope is gone
                val cause = value as Throwable?
                (receiver as ScopeCancelHandler).invoke(cause)
                // The channel is closed before draining, so no new update can be queued while the
                // loop empties it.
                val messages = (captured as UpdateActor).messages
                messages.close(cause)
                do {
                    // tryReceive never suspends, and getOrNull turns an empty channel into null,
                    // which ends the loop.
                    val message = messages.tryReceive().getOrNull()
                    // Each queued update's acknowledgement fails with the scope's cause, or with a
                    // new CancellationException when the scope ended without one.
                    val handled = if (message != null) {
                        (message as UpdateMessage).ack.completeExceptionally(
                            cause ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        )
                        done
                    } else {
                        null
                    }
                } while (handled != null)
                done
            }
            3 -> {
                // Hands the outcome of the deferred over to the future completer
                val cause = value as Throwable?
                val completer = receiver as FutureCompleter
                // A null cause means the deferred completed normally. A CancellationException
                // cancels the future, and any other throwable fails it.
                if (cause != null) {
                    if (cause is CancellationException) {
                        // attemptedSetting is set before the future is tried, so it is true even
                        // when the future is already done and refuses the outcome.
                        completer.attemptedSetting = true
                        val future = completer.future
                        // The tag and both future references are cleared only when the delegate
                        // accepts the outcome. If the delegate returns false, they stay as they
                        // were.
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    } else {
                        completer.attemptedSetting = true
                        val future = completer.future
                        if (future != null && future.delegate.fail(cause)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    }
                } else {
                    // getCompleted returns a value only for a completed deferred, so this branch
                    // relies on being invoked after normal completion.
                    val completed = (captured as Deferred<*>).getCompleted()
                    completer.attemptedSetting = true
                    val future = completer.future
                    if (future != null && future.delegate.complete(completed)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationFuture = null
                    }
                }
                done
            }
            4 -> {
                val stationName = value as String
                val fragment = receiver as TimetableFragment
                // The direction is stored in the view model before the button and the timetable
                // are updated with the same station name.
                fragment.viewModel.direction = stationName
                fragment.updateDirectionButton(captured as MaterialButton, stationName)
                fragment.loadTimetable(direction = stationName)
                fragment.tracker?.track(ScheduleType.TIMETABLE, AnalyticsAction.TAP, AnalyticsCategory.DIRECTION, ElementType.BUTTON)
                done
            }
            5 -> {
                val newTime = value as DateTime
                (receiver as UnaryFunction).invoke(newTime)
                val adapter = captured as DeparturesAdapter
                val onFiltered = adapter.onFiltered
                val items = adapter.items
                val list = ArrayList<Any?>()
                // Only DepartureItem entries pass the filter. For items holding a non-departure
                // row, then departures d1 and d2, onFiltered receives [d1, d2].
                for (item in items) {
                    if (item is DepartureItem) {
                        list.add(item)
                    }
                }
                onFiltered.invoke(list)
                adapter.refresh()
                done
            }
            6 -> {
                val builder = value as OptionsBuilder
                val controller = captured as Controller
                val animations = builder.animations
                // Enter and exit animations are zeroed on every call, whichever way the pop
                // decision below goes.
                animations.enter = 0
                animations.exit = 0
                val destination = receiver as Destination
                // A destination that is not a graph leaves the builder with no pop target.
                if (destination is DestinationGraph) {
                    // Pops up to the start destination unless the graph's hierarchy holds the current destination's parent
                    val iterator = SequenceUtils.generate(DestinationLambdas.PARENT, destination).iterator()
                    do {
                        if (!iterator.hasNext()) {
                            // This is reached only when no element of the parent sequence equals
                            // the current destination's parent, and it pops back to the graph's
                            // start destination inclusively. A null current destination always
                            // ends here, because every ancestor is non-null.
                            builder.targetId = Helpers.startDestination(controller.graph()).destinationId
                            builder.inclusive = true
                            return done
                        }
                        val ancestor = iterator.next() as Destination
                        // For example, if the sequence yields A and the current destination's
                        // parent is A, the loop stops there and no pop target is set.
                        val current = controller.currentDestination()
                    } while (ancestor != current?.parent)
                }
                done
            }
            7 -> {
                val entry = value as BackStackEntry
                val navigator = receiver as RouteNavigator
                val arguments = entry.arguments
                val destination = entry.destination
                var result: BackStackEntry? = null
                // A back-stack entry without a destination yields null, and so does a navigator
                // that returns no target.
                if (destination != null) {
                    val target = navigator.navigate(destination, arguments, captured as Options?)
                    if (target != null) {
                        // When the navigator reaches the requested destination, the original entry
                        // is reused. Otherwise a new entry is built for the target from the
                        // entry's arguments with the target's defaults applied, plus the
                        // controller's context, host lifecycle state and view-model provider.
                        result = if (target == destination) {
                            entry
                        } else {
                            val state = navigator.state()
                            val targetArguments = target.withDefaultArguments(arguments)
                            val navController = state.controller
                            BackStackEntryFactory.create(
                                navController.context,
                                target,
                                targetArguments,
                                navController.hostLifecycleState(),
                                navController.viewModelProvider
                            )
                        }
                    }
                }
                // Unlike the other branches, this one returns the entry or null instead of
                // VoidResult.VALUE.
                result
            }
            else -> {
                val place = captured as JourneyPoint
                // Map counterpart of variant 0: it uses the same ordinal split, but tracks the map
                // screen and reads the around-me module's config.
                val journeysMode = value as MapJourneysMode
                val fragment = receiver as MapFragment
                val configProvider = AroundMeModule.configProvider
                when (journeysMode.ordinal) {
                    0 -> {
                        fragment.tracker?.track(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.GO_FROM, ElementType.BUTTON)
                        if (configProvider.config().journeysEnabled) {
                            (sdk.getInstance().routers.journeysRouter as Router)
                                .openJourneys("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", origin = place)
                        } else {
                            (sdk.getInstance().routers.sharedJourneysRouter as Router).openSharedJourneys(
                                "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                                fragment.r(),
                                UiUtils.sharingContext(fragment.Y()),
                                origin = place,
                                isEmbedded = true
                            )
                        }
                    }
                    1 -> {
                        fragment.tracker?.track(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.GO_TO, ElementType.BUTTON)
                        // Without location permission, the captured place itself becomes the
                        // destination. With permission, a MapLambda built from the fragment and
                        // the place is passed as the location callback.
                        if (PermissionUtils.hasLocationPermission(fragment.X())) {
                            val locationClient = fragment.locationClient
                            val callback = MapLambda(9, fragment, place)
                            LocationUtils.requestLocation(locationClient, CallbackLambda(17), callback)
                        } else if (configProvider.config().journeysEnabled) {
                            (sdk.getInstance().routers.journeysRouter as Router)
                                .openJourneys("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", destination = place)
                        } else {
                            (sdk.getInstance().routers.sharedJourneysRouter as Router).openSharedJourneys(
                                "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                                fragment.r(),
                                UiUtils.sharingContext(fragment.Y()),
                                destination = place,
                                isEmbedded = true
                            )
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                done
            }
        }
    }
}
