/*
 * Adapts many unrelated UI and data callbacks to one function type. Each instance pairs a target
 * object with a type code, and invoke casts both the target and its single argument to what that
 * code expects before acting. Most branches return Unit. Types 4, 5 and 15 return strings, and
 * type 19 returns whatever its call yields. A mismatched target or argument throws
 * ClassCastException only when invoke runs, not at construction. Type 21 calls its target
 * dispatcher with a LatLng, the argument type that type 20 expects.
 */
package app.journey.ui2

import ai.AddressItemBinding
import android.content.Context
import android.location.Location
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import c7.hideView
import c7.hideWithAnimation
import c7.setEnabled
import c7.showView
import c7.showWithAnimation
import app.util.toLatLng
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.radiobutton.MaterialRadioButton
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R
import app.chart.LoadingDialog
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Outcome
import app.journey.model.SameJourneyScheduleModel
import traffic.config.LineSelectionElement
import traffic.config.ScheduleElement
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsScreen
import app.reflect.animateCameraTo
import app.alerts.AlertDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.FavoriteStationModel
import model.FavoriteStationNextDeparturesModel
import app.alerts2.RoomActionFunction
import app.account.auth.AuthenticatedFragment
import app.domain.report.AlertSubscriptionDomain
import app.filter.model.AllTimePeriodAlertModel
import app.filter.model.LineDisruptionModel
import app.filter.model.PeriodAlertModel
import app.filter.model.SubscribedLineModel
import app.filter.model.TitleModel
import app.model2.QuickFilterModel
import app.subscriptions.AlertSubscribedDialog
import app.subscriptions.AutoCompletionViewModel
import app.subscriptions.EditAlertFragment
import app.subscriptions.LineSearchViewModel
import app.subscriptions.LineSelectionFragment
import app.subscriptions.SubscriptionsListViewModel
import app.nearby.autocomplete.AutoCompletionFragment
import app.traffic.alert.AlertPeriodAdapter
import traffic.AllDisruptionsFragment
import traffic.NetworkFiltersViewModel
import list.SubscribedLinesAdapter
import traffic.disruptions.DisruptionsViewModel
import app.aroundme.map.FavoriteStopAreaToggle
import app.aroundme.map.MapDisplayMode
import app.nearby.ui.QuickFilterAdapter
import app.nearby.ui.StationLineViewHolder

// Several one-argument callbacks in one class; [type] selects which one runs.
class ViewActionDispatcher(
    val target: Any?,
    val type: Int
) : (Any?) -> Any? {

    /**
     * The view holder argument is not kept. Only the button becomes the target, and type 24 has no
     * branch of its own, so it falls to the else branch that sets the favorite icon.
     */
    constructor(viewHolder: StationLineViewHolder, button: AppCompatImageButton) : this(button, 24)

    override fun invoke(p1: Any?): Any? {
        return when (type) {
            // Makes the next-departure radio buttons behave as one group: the argument is the
            // newly chosen row, and every other row is unchecked.
            0 -> {
                val recyclerView = target as RecyclerView
                val position = p1 as Int
                
                // An unattached adapter yields null here, and the cast to Int then throws, so the
                // RecyclerView must have an adapter before this runs.
                val itemCount = recyclerView.adapter?.itemCount as Int
                for (i in 0 until itemCount) {
                    // The chosen position is skipped so its own check state is left as the click
                    // set it.
                    if (i != position) {
                        val layoutManager = recyclerView.layoutManager
                        val itemView = layoutManager?.B(i)
                        val radioButton = itemView?.findViewById<MaterialRadioButton>(
                            R.id.material_radio_button_holder_roadmap_public_transport_next_departure
                        )
                        // Safe calls mean that rows with no view, or views lacking this radio
                        // button, are silently passed over.
                        radioButton?.isChecked = false
                    }
                }
                Unit
            }
            
            1 -> {
                val holder = target as RoadmapAdapter
                val result = p1 as SameJourneyScheduleModel
                
                holder.itemFactory(result)
                Unit
            }
            // Unwraps the Outcome and hands only its success value to the target, so the target
            // never sees the failure side.
            2 -> {
                val dialog = target as RoomActionFunction
                
                val fetchAutoCompletion = p1 as Outcome<*>
                dialog.invoke(fetchAutoCompletion.success)
                Unit
            }
            
            // The argument is an action code. 0 enables and 1 disables the NFC service, 2 turns
            // off a card reader component, and any other value only logs.
            3 -> {
                val actionMap = target as AuthenticatedFragment
                val checkAuth = p1 as Int
                when (checkAuth) {
                    0 -> {
                        // The loading dialog is created and shown on the calling thread before the
                        // coroutine starts, then handed to the IO-thread call.
                        val progressDialog = LoadingDialog(actionMap.requireContext())
                        progressDialog.show()
    
                        CoroutineScope(Dispatchers.IO).launch {
                            actionMap.enableNfcService(progressDialog)
                        }
                    }
                    
                    1 -> {
                        val progressDialog = LoadingDialog(actionMap.requireContext())
                        progressDialog.show()
                        CoroutineScope(Dispatchers.IO).launch {
                            actionMap.disableNfcService(progressDialog)
                        }
                    }
    
                    2 -> {
                        // Unlike codes 0 and 1, this runs synchronously with no dialog or
                        // coroutine.
                        setEnabled(
                            actionMap.requireContext(),
                            "com.example.cardreader",
                            false
                        )
                    }
                    else -> {
                        Log.i("Transit Keycloak", "?")
                    }
                }
                Unit
            }
            
            // Formats one element of the target collection; an element that is the collection
            // itself prints as a marker instead of recursing. A null element gives "null" through
            // Kotlin's Any?.toString.
            4 -> if (p1 === target) "(this Collection)" else p1.toString()
            
            // Formats one entry of the target map as key=value, checking key and value separately
            // for self-reference. For example, an entry with key 1 whose value is the map itself
            // gives "1=(this Map)".
            5 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key
                val value = entry.value
                (if (key === target) "(this Map)" else key.toString()) + "=" +
                    (if (value === target) "(this Map)" else value.toString())
            }
            
            6 -> {
                val model = target as FavoriteStationNextDeparturesModel
                val station = p1 as FavoriteStationModel
                
                // Assigns the model's list reference to the station; the list is not rebuilt here.
                station.nextDepartures = model.nextDepartures
                Unit
            }
            
            // Reacts to focus changes of the clearable field. Only gaining focus changes the clear
            // button, and losing focus leaves it as it was.
            7 -> {
                val clearableEditText = target as ClearableEditText
                val hasFocus = p1 as Boolean
                
                // On focus, the button is shown if alwaysShowClearButton is set or the text is not
                // blank, and hidden otherwise. For example, empty text with the flag off hides it.
                if (hasFocus) {
                    if (clearableEditText.alwaysShowClearButton) {
                        val clearButton = clearableEditText.clearButton
                        clearButton?.let {
                            it.showWithAnimation(
                                R.anim.landador_pop_in
                            )
                        }
                    } else if (!clearableEditText.fieldValue.isBlank()) {
                        val clearButton = clearableEditText.clearButton
                        clearButton?.let {
                            it.showWithAnimation(
                                R.anim.landador_pop_in
                            )
                        }
                    } else {
                        val clearButton = clearableEditText.clearButton
                        clearButton?.let {
                            it.hideWithAnimation(
                                R.anim.landador_pop_out
                            )
                        }
                    }
                }
                Unit
            }
            
            // Logs a tap on the line search field only when focus is gained. A null analytics
            // object skips the event.
            8 -> {
                val fragment = target as LineSelectionFragment
                val hasFocus = p1 as Boolean
                if (hasFocus) {
                    fragment.analytics?.trackEvent(
                        ScreenKey.LINE_SELECTION,
                        AnalyticsAction.TAP,
                        LineSelectionElement.SEARCH,
                        ElementType.FIELD
                    )
                }
                Unit
            }
            
            9 -> {
                val viewModel = target as AutoCompletionViewModel
                val result = p1 as Outcome<*>
                // Only outcomes whose message equals currentSearch are folded; any other outcome
                // is dropped.
                if (result.message == viewModel.currentSearch) {
                    result.fold(
                        viewModel::handleFailure,
                        viewModel::handleFetchAutoCompletionResult
                    )
                }
                Unit
            }
            
            // Routes a failed outcome to handleFailure and a successful one to the subscriptions
            // result handler.
            12 -> {
                val viewModel = target as LineSearchViewModel
                val result = p1 as Outcome<*>
                result.fold(
                    viewModel::handleFailure,
                    viewModel::handleFetchSubscriptionsResult
                )
                Unit
            }
            
            // Same focus-gain tracking as type 8, but reported under the search screen's own
            // analytics keys.
            13 -> {
                val fragment = target as AutoCompletionFragment
                val hasFocus = p1 as Boolean
                if (hasFocus) {
                    fragment.analytics?.trackEvent(
                        AnalyticsScreen.SEARCH,
                        AnalyticsAction.TAP,
                        AnalyticsElement.SEARCH,
                        ElementType.FIELD
                    )
                }
                Unit
            }
            
            // Builds a sentence from the mandatory reservation label. The text "call ahead"
            // becomes the label, then ": call ahead.".
            15 -> {
                val context = target as Context
                val p1Text = p1 as SpannableStringBuilder
                context.getString(R.string.mandatory_reservation) + ": $p1Text."
            }
            
            // Applies fresh disruptions to one subscribed line. The argument pairs a line database
            // id with that line's disruptions. Non-line items in the adapter are ignored by the
            // search.
            16 -> {
                val fragment = target as AllDisruptionsFragment
                val (lineId, disruptions) = p1 as Pair<String, List<LineDisruptionModel>>
                val adapter = ((fragment.binding.subscribedLines as AddressItemBinding).recyclerView as RecyclerView)
                    .adapter as SubscribedLinesAdapter
                val line =
                    adapter.items.firstOrNull { it is SubscribedLineModel && it.line.databaseId == lineId }
                if (line != null) {
                    (line as SubscribedLineModel).apply {
                        this.disruptions = disruptions
                        // The level is the highest disruption level, or -1 when the list is empty.
                        // For example, levels 1 and 3 give 3, and none gives -1.
                        disruptionLevel = disruptions.maxOfOrNull { d -> d.level } ?: -1
                    }
                    // Runs only when a matching line was found; an unknown id changes nothing.
                    adapter.e(adapter.items.indexOf(line))
                }
                Unit
            }
            
            // Outcome is routed the same way as types 12 and 18, here to the network disruptions
            // handler.
            17 -> {
                val viewModel = target as NetworkFiltersViewModel
                val result = p1 as Outcome<*>
                result.fold(
                    viewModel::handleFailure,
                    viewModel::handleFetchNetworkDisruptionsResult
                )
                Unit
            }
            
            18 -> {
                val viewModel = target as DisruptionsViewModel
                val result = p1 as Outcome<*>
                result.fold(
                    viewModel::handleFailure,
                    viewModel::handleFetchSubscriptionResult
                )
                Unit
            }
            
            // Unlike most branches, this returns the call's own result instead of Unit.
            19 -> {
                
                (target as xj.j_2).a(p1 as Int)
            }
            // Recenters the map on the given point. It resets the nearby state to that position
            // with bearing 0 and the provider's current zoom, clears the selection, polylines and
            // vehicle markers, then animates the camera there. When the overlay controller is
            // null, none of this happens, including the state update.
            20 -> {
                val fragment = target as MapFragment
                val location = p1 as LatLng
                
                fragment.mapOverlayController?.let { controller ->
                    val nearbyState = fragment.nearbyViewModel.state
                    
                    nearbyState.apply {
                        position = location
                        bearing = 0f
                        zoom = fragment.zoomProvider.currentZoom()
                    }
                    
                    controller.clearSelection()
                    controller.clearPolylines()
                    controller.clearVehicleMarkers()
                    
                    nearbyState.position?.let { cameraTarget ->
                        val zoom = nearbyState.zoom ?: 13.0f
                        val bearing = nearbyState.bearing ?: 0f
                        
                        controller.map.animateCameraTo(
                            cameraTarget,
                            zoom,
                            bearing
                        )
                    }
                }
                
                // The bottom sheet is adjusted only when a sheet animator exists and its owner is
                // in the ALL display mode.
                fragment.sheetAnimator?.let { animator ->
                    if (animator.owner.journeyMode == MapDisplayMode.ALL) {
                        (animator.view as MapFragment).bottomSheetBehavior?.apply {
                            G(false)
                            I(4)
                        }
                    }
                }
                
                // Runs whether or not the controller or animator were present.
                fragment.centerOnUserLocation(true)
                Unit
            }
            // Converts a device Location to a LatLng and invokes the target dispatcher with it.
            // That target must accept a LatLng, as type 20 does.
            21 -> {
                val dispatcher = target as ViewActionDispatcher
                val location = p1 as Location
                
                dispatcher(location.toLatLng())
                Unit
            }
            22 -> {
                val toggle = target as FavoriteStopAreaToggle
                val result = p1 as Outcome<*>
                toggle.invoke(result.success)
                Unit
            }
            // The filter is marked selected in the adapter before the POI callback is notified, so
            // the callback runs after selection.
            23 -> {
                val repository = target as QuickFilterAdapter
                val filter = p1 as QuickFilterModel
                
                repository.selectFilter(filter)
                repository.poiCallback(filter)
                Unit
            }
            
            else -> {
                // Reached by type 24 from the secondary constructor and by any unlisted code, such
                // as 10, 11 or 14. Each of these needs an AppCompatImageButton target and a
                // Boolean argument.
                val setBusyVisible = target as AppCompatImageButton
                val alertEnabled = p1 as Boolean
                StationLineViewHolder.setFavoriteIcon(setBusyVisible, alertEnabled)
                Unit
            }
        }
    }
}
