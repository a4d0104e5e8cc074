/*
 * One Supplier whose invoke() picks one of many unrelated actions by the integer kind and runs it
 * on the receiver and argument captured at construction. The UI branches clear search fields,
 * forward list and map events to listeners, build a ridesharing journey request or refresh map
 * clusters. Kinds 4 to 8 return the result of a kotlinx serialization helper, and every other kind
 * returns Unit. Kinds 12 to 14 work on an HTTP/2 connection: 13 merges new peer settings, adjusts
 * open streams and schedules a kind 14 instance that reports the merged settings through
 * connection.e. Each branch casts receiver and argument to fixed types, so whoever creates an
 * instance must pair each kind with objects of those types or invoke() throws ClassCastException.
 */
package app.dispatch

import app.ui.adapter2.MultiViewAdapter
import adapters.MultiViewHolder
import app.traffic.alert.AutoCompletionAdapter
import landador.io.AnalyticsAction
import landador.io.ElementType
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.journey.model.AutoCompletionItemModel
import filter.MapCallbackAdapter
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.garlato.landador.sdk.ui.schedule.presentation.model.StationModel
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.stations.adapter.StationAdapter
import concurrent.Tasks
import app.journey.config.AnalyticsElement
import app.journey.config.JourneyRouteState
import app.model2.FavoriteBssStationModel
import app.model2.FavoriteJourneyModel
import favorites.FavoriteStationModel
import app.filter.model.AutoCompletionModel
import app.filter.model.DisruptedLineModel
import functions.Callback
import functions.Supplier
import http2.ErrorCode
import http2.Http2Connection
import http2.Http2Stream
import http2.Settings
import java.io.IOException
import app.journey.ui2.JourneyDetailHolder
import app.journey.ui2.RoadmapAdapter
import app.journey.ui2.ViewActionDispatcher
import kotlin.jvm.internal.Ref
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.a
import kotlinx.serialization.json.internal.b
import app.map.marker.MapMarkerController
import journey.ridesharing.RidesharingAdapter
import journey.ridesharing.RidesharingViewHolder
import platform.Platform
import journey.request.JourneyType
import alertdialog.JourneyFragmentAction
import alertdialog.RoadmapFragment
import app.stations.StationsFragment
import tasks.SettingsTask
import app.util.JourneyUtils
import views.ViewUtils

/**
 * Runs one of several captured actions, selected by [kind], on the captured [receiver] and [argument].
 */
class SwitchAction(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
) : Supplier {
    /**
     * Kinds that have no branch of their own, including 1, 16, 17, 21, 24 and 25, fall through to
     * the else branch, which expects a MultiViewAdapter and a FavoriteStationModel.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val view = receiver as ClearableEditText
                val lines = argument as LinesFragment
                view.clearFocus()
                ViewUtils.hideKeyboard(view)
                lines.k0().search("")
            }
            2 -> {
                val clearableEditText = receiver as ClearableEditText
                val stationsFragment = argument as StationsFragment
                // Focus is cleared and the keyboard hidden before the list is reset, so the reset
                // runs with the field already inactive.
                clearableEditText.clearFocus()
                ViewUtils.hideKeyboard(clearableEditText)
                val stationsAdapter =
                    (stationsFragment.getBinding().recyclerView as RecyclerView).adapter as StationAdapter
                // Hands the view model's current stations value to the adapter, replacing whatever
                // the list showed while a search was typed.
                stationsAdapter.j(
                    stationsFragment.getViewModel().stations.value as List<StationModel>,
                )
            }
            3 -> {
                val fragment = receiver as JourneysFragment
                val model = argument as AutoCompletionItemModel
                fragment.Y0(model)
            }
            // Kinds 4 to 8 return the helper's result directly instead of Unit. Their casts are
            // nullable, so a null receiver or argument reaches the helper unchanged.
            4 -> return SealedClassSerializer.c(
                receiver as String?,
                argument as SealedClassSerializer<*>?,
            )
            5 -> return EnumSerializer.a(
                receiver as EnumSerializer<*>?,
                argument as String?,
            )
            6 -> return ObjectSerializer.b(
                receiver as String?,
                argument as ObjectSerializer<*>?,
            )
            7 -> return a(
                receiver as SerialDescriptor?,
                argument as Json?,
            )
            8 -> return b(
                receiver as SerialDescriptor?,
                argument as JsonNamingStrategy?,
            )
            9 -> {
                val adapter = receiver as RidesharingAdapter
                val holder = argument as RidesharingViewHolder
                // The fragment comes from the adapter's listener, so the view model and ids below
                // are the ones of the screen that owns the list.
                val fragment = adapter.listener
                val position = holder.b()
                val selectionListener = fragment.journeySelectionListener
                // The safe call skips the analytics report when no selection listener is set, but
                // the request is still built and sent below.
                selectionListener?.onSelected(
                    JourneyRouteState.RIDESHARING_OFFERS,
                    AnalyticsAction.TAP,
                    AnalyticsElement.OFFER,
                    ElementType.ITEM,
                )
                // Route, time and traveler profile come from the view model, and the ids and
                // labels come from the fragment. The journey type is fixed to RIDESHARING, and the
                // holder value read above is passed as the position.
                val request = RoadmapFragment.createJourneyRequest(
                    fragment.getViewModel().origin,
                    fragment.getViewModel().destination,
                    fragment.getViewModel().dateTime,
                    fragment.getViewModel().dateTimeRepresents,
                    fragment.getViewModel().travelerProfile,
                    JourneyType.RIDESHARING,
                    fragment.journeyId,
                    fragment.travelId,
                    fragment.fromId,
                    fragment.fromLabel,
                    fragment.toId,
                    fragment.toLabel,
                    null,
                    false,
                    position,
                    12288,
                )
                // The built request is passed on together with the context and the preferences
                // converted from the fragment's preferences source.
                ColorHelpers.H(
                    fragment.requireContext(),
                    ViewUtils.toPreferences(fragment.preferencesSource),
                    request,
                    252,
                )
            }
            10 -> {
                val button = receiver as ExtendedFloatingActionButton
                val fragment = argument as RoadmapFragment
                val context = button.context
                // The location-settings check runs with the fragment's permission launcher and a
                // JourneyFragmentAction bound to the same fragment.
                JourneyUtils.checkLocationSettings(
                    context,
                    fragment.permissionLauncher,
                    JourneyFragmentAction(fragment, 4),
                )
            }
            11 -> {
                val adapter = receiver as RoadmapAdapter
                val holder = argument as JourneyDetailHolder
                val position = holder.b()
                // Passing a payload makes RecyclerView deliver it to the bind call for that one
                // row, so the row can apply a partial change instead of a full rebind.
                adapter.delegate.notifyItemChanged(
                    position,
                    adapter.toggleInBetweenStationsPayload,
                )
            }
            12 -> {
                val connection = receiver as Http2Connection
                val stream = argument as Http2Stream
                // An IOException from the listener call is logged with the connection's t value
                // and then ends the stream with PROTOCOL_ERROR. A second IOException from that
                // reset is swallowed, so one failing stream does not stop the task.
                try {
                    connection.e.c(stream)
                } catch (e: IOException) {
                    Platform.a.j(
                        "Http2Connection.Listener failure for " + connection.t,
                        4,
                        e,
                    )
                    try {
                        stream.d(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                    }
                }
            }
            13 -> {
                val settingsTask = receiver as SettingsTask
                val peerSettings = argument as Settings
                // The merged settings sit in a Ref so that the code after the inner lock and the
                // scheduled kind 14 action read the same object.
                val merged = Ref.ObjectRef<Settings>()
                val connection = settingsTask.connection as Http2Connection
                val delta: Long
                val streams: Array<Http2Stream>?
                synchronized(connection.N) {
                    synchronized(connection) {
                        val previousPeerSettings = connection.I
                        val combined = Settings()
                        // The previous peer settings are copied first and the new ones laid over
                        // them, so values in peerSettings win and all others keep their earlier
                        // value.
                        combined.b(previousPeerSettings)
                        combined.b(peerSettings)
                        merged.element = combined
                        // Example: if a() gives 100 for the combined settings and 40 for the
                        // previous ones, delta is 60. A smaller new value makes delta negative.
                        delta = combined.a().toLong() - previousPeerSettings.a()
                        // The open streams are copied into an array while the connection is
                        // locked. The result is null when delta is zero or no stream is open, and
                        // the loop below is then skipped.
                        streams = if (delta == 0L || connection.s.isEmpty()) {
                            null
                        } else {
                            connection.s.values.toTypedArray()
                        }
                        connection.I = merged.element!!
                        // The listener call is queued on connection.A as a kind 14 action instead
                        // of running here, so it happens outside both locks.
                        Tasks.schedule(
                            connection.A,
                            connection.t + " onSettings",
                            SwitchAction(14, connection, merged),
                        )
                    }
                    try {
                        // This call holds only the N lock, after the connection lock has been
                        // released. A failure closes the connection with PROTOCOL_ERROR for both
                        // error codes.
                        connection.N.m(merged.element!!)
                    } catch (e2: IOException) {
                        val protocolError = ErrorCode.PROTOCOL_ERROR
                        connection.m(protocolError, protocolError, e2)
                    }
                }
                // Apply the window size change to the open streams outside the writer lock.
                if (streams != null) {
                    for (http2Stream in streams) {
                        synchronized(http2Stream) {
                            // Each stream is adjusted under its own monitor. Only a positive delta
                            // calls notifyAll, which wakes threads waiting on that stream.
                            http2Stream.v += delta
                            if (delta > 0) {
                                (http2Stream as java.lang.Object).notifyAll()
                            }
                        }
                    }
                }
            }
            14 -> {
                val connection = receiver as Http2Connection
                val merged = argument as Ref.ObjectRef<*>
                // Reads the Ref filled by kind 13 and passes the merged settings to the
                // connection's e listener.
                connection.e.a(connection, merged.element as Settings)
            }
            15 -> {
                val adapter = receiver as MultiViewAdapter
                val holder = argument as MultiViewHolder
                (adapter.items as ViewActionDispatcher).invoke(holder.b())
            }
            18 -> {
                val adapter = receiver as AutoCompletionAdapter
                val model = argument as AutoCompletionModel
                adapter.listener.invoke(model)
            }
            19 -> {
                val view = receiver as View
                val dismiss = argument as Supplier
                // 8 is View.GONE, so the view is hidden and takes no layout space before the
                // dismiss supplier runs.
                view.setVisibility(8)
                dismiss.invoke()
            }
            20 -> {
                val adapter = receiver as MultiViewAdapter
                val disruptedLine = argument as DisruptedLineModel
                (adapter.source as Callback).invoke(disruptedLine)
            }
            22 -> {
                val mapFragment = receiver as MapFragment
                val markerController = argument as MapMarkerController
                val nearbyViewModel = mapFragment.n0()
                // The four cluster updates run only when at least one of these view model
                // collections holds data; when all four are empty nothing is redrawn.
                if (!nearbyViewModel.vehicleMarkers.isEmpty() || !nearbyViewModel.stopLines.isEmpty() || !nearbyViewModel.pathPoints.isEmpty() || !nearbyViewModel.pathCache.isEmpty()) {
                    markerController.updateStopAreaClusters()
                    markerController.updateStopPointClusters()
                    markerController.updatePoiClusters()
                    markerController.updateFreeFloatingClusters()
                }
            }
            23 -> {
                val listener = receiver as ViewActionDispatcher
                // The argument must be a LatLng, which is forwarded unchanged to the dispatcher.
                listener.invoke(argument as LatLng)
            }
            26 -> {
                val adapter = receiver as MultiViewAdapter
                val station = argument as FavoriteBssStationModel
                (adapter.source as MapCallbackAdapter).invoke(station)
            }
            27 -> {
                val adapter = receiver as MultiViewAdapter
                val journey = argument as FavoriteJourneyModel
                (adapter.source as MapCallbackAdapter).invoke(journey)
            }
            else -> {
                // This default also catches unlisted kinds, so a kind given the wrong objects here
                // fails with ClassCastException rather than being ignored.
                val adapter = receiver as MultiViewAdapter
                val station = argument as FavoriteStationModel
                (adapter.source as MapCallbackAdapter).invoke(station)
            }
        }
        // Every action branch ends here, so callers get Unit for all kinds except 4 to 8.
        return Unit
    }
}
