/*
 * Dispatches one-argument callbacks to alert, auto-completion, disruption, network-filter and
 * preference-filter screens, and to their view models. Each instance is a Kotlin
 * FunctionReferenceImpl with a bound receiver and a fixed callbackId. When the function is
 * invoked, the id picks a branch. That branch casts the receiver and the value to the types it
 * expects, then updates views, adapters or observable state. Failure callbacks mostly hide
 * progress views, log, or forward to handleError. Success callbacks refill adapter lists in place
 * and switch between list and empty views.
 */
package app.subscriptions

import alertactions.DeleteAlertAction
import alertsadapter.MyAlertsAdapter
import traffic.AllDisruptionsFragment
import alldisruptions.AllDisruptionsViewModel
import alldisruptions.LineDisruptionsCallback
import traffic.NetworkFiltersFragment
import traffic.NetworkFiltersViewModel
import list.AllDisruptionsPagerAdapter
import alldisruptionsadapter.SubscribedLinesAdapter
import android.util.Log
import android.view.View
import app.nearby.autocomplete.AutoCompletionFragment
import autocompletion.AutoCompletionModalBottomSheetDialogFragment
import app.nearby.autocomplete.AutoCompletionViewModel
import autocompletionadapter.AutoCompletionAdapter
import app.poi.AutoCompleteError
import autocompletionmodel.AutoCompletionItem
import bundles.toBundle
import categories.networkIdsOf
import colors.HexColor
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Failure
import dialogs.ConfirmationDialog
import app.domain.report.NetworkDomain
import app.alerts.EmptyNetworksError
import app.alerts.LineAlertDeleteException
import filters.FilterClickListener
import helpers.hasLocationPermission
import helpers.sortItems
import helpers.toNetworkFilters
import helpers.toNetworkModel
import kotlin.jvm.internal.FunctionReferenceImpl
import locationcallbacks.LocationResultAction
import locationfailures.LocationFailureAction
import mapper.toSubscribedLineModels
import nearbyactions.DeleteClickAction
import filter.FilterFragment
import posts.PagerFailureTask
import sorting.SortRule
import trafficdomain.LineDisruptionsParams
import trafficmodel.CategoryHeaderModel
import app.filter.model.DisruptedLineModel
import app.list.model.ListItem
import app.filter.model.NetworkFilterModel
import app.filter.model.SubscribedLineModel
import trafficsdk.AllDisruptionsElement
import trafficsdk.FiltersElement
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import usecases.runUseCase
import viewext.gone
import viewext.requestLocation
import viewext.visible

/**
 * Function reference whose behaviour is selected by [callbackId]; [receiver] is the bound target.
 */
class CallbackRouter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val callbackId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Unit {

    /**
     * Suppression is needed because the casts to List, Map and Pair with type arguments cannot be
     * checked at runtime, so a wrong element type fails later, where the element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Every branch casts both receiver and value, so a receiver or value of the wrong type for
        // the id throws ClassCastException. Any id outside 0 to 28, including negative ids, falls
        // to the else branch.
        when (callbackId) {
            // A delete failure keeps the list on screen and reports the failure in a dialog. Any
            // other failure hides the list and shows the empty text instead.
            0 -> {
                val failure = value as Failure
                val fragment = receiver as MyAlertsFragment
                fragment.binding.progressBar.gone()
                if (failure is LineAlertDeleteException) {
                    val context = fragment.requireContext()
                    val message = context.getString(R.string.unable_delete_alert)
                    val color = HexColor("#2F2F2F").value
                    // The confirm label, cancel label and confirm action are all passed as null,
                    // so this dialog carries only the message.
                    ConfirmationDialog(context, message, color, null, null, null).show()
                } else {
                    fragment.binding.recyclerView.gone()
                    fragment.binding.emptyText.visible()
                }
            }
            // The new alerts replace the adapter's items in place. For example, three alerts leave
            // exactly those three rows. An empty list hides the recycler and shows the empty text.
            1 -> {
                val alerts = value as List<SubscribedLineModel>
                val fragment = receiver as MyAlertsFragment
                fragment.binding.progressBar.gone()
                if (alerts.isNotEmpty()) {
                    fragment.binding.emptyText.gone()
                    val recyclerView = fragment.binding.recyclerView
                    val adapter = recyclerView.adapter as MyAlertsAdapter
                    val items = adapter.items
                    // Clearing before addAll keeps rows from an earlier load from staying next to
                    // the new ones.
                    items.clear()
                    items.addAll(alerts)
                    adapter.notifyDataSetChanged()
                    recyclerView.visible()
                } else {
                    fragment.binding.recyclerView.gone()
                    fragment.binding.emptyText.visible()
                }
            }
            // Deleting is not started here. DeleteAlertAction holds the fragment and the chosen
            // line and is given to the dialog as its confirm action, so deletion happens only if
            // the user confirms.
            2 -> {
                val line = value as SubscribedLineModel
                val fragment = receiver as MyAlertsFragment
                val context = fragment.requireContext()
                val message = fragment.getString(R.string.delete_alert_confirmation)
                val confirmLabel = fragment.getString(R.string.delete)
                val color = context.getColor(R.color.landador_traffic_delete)
                val onConfirm = DeleteAlertAction(20, fragment, line)
                val cancelLabel = context.getString(android.R.string.cancel)
                ConfirmationDialog(context, message, color, confirmLabel, cancelLabel, onConfirm).show()
            }
            // Load failures from the alerts view model go to its own handleError.
            3 -> (receiver as MyAlertsViewModel).handleError(value as Failure)
            // Raw lines are mapped to SubscribedLineModel and published as a new list to
            // subscribedLines.
            4 -> {
                val lines = value as List<*>
                (receiver as MyAlertsViewModel).subscribedLines.value =
                    toSubscribedLineModels(lines).toList()
            }
            5 -> (receiver as MyAlertsViewModel).handleError(value as Failure)
            // Only AutoCompleteError is logged. Any other failure is ignored, and the views stay
            // as they are.
            6 -> {
                val failure = value as Failure
                receiver as AutoCompletionFragment
                if (failure is AutoCompleteError) {
                    // The cast of reason to String throws if the reason is null or is not a
                    // String.
                    Log.w("Journeys", "Error when fetching auto completion: ${failure.reason as String}")
                }
            }
            // The Boolean is passed to buildItems, and the map holds grouped suggestions. With
            // location permission, building the list is left to LocationResultAction once a
            // location arrives. Without it, the list is built at once with no user location.
            7 -> {
                val result = value as Pair<Boolean?, Map<String, List<AutoCompletionItem>>>
                val fragment = receiver as AutoCompletionFragment
                val places = result.second
                if (places.isEmpty()) {
                    fragment.binding.recyclerView.gone()
                    fragment.binding.emptyText.visible()
                } else {
                    val recyclerView = fragment.binding.recyclerView
                    if (hasLocationPermission(recyclerView.context)) {
                        val locationClient = fragment.fusedLocationClient
                        val onLocation = LocationResultAction(fragment, result, recyclerView, 14)
                        requestLocation(locationClient, LocationFailureAction(17), onLocation)
                    } else {
                        val adapter = recyclerView.adapter as AutoCompletionAdapter
                        // Flattening joins the groups in map order. For example, {a:[x], b:[y,z]}
                        // gives [x, y, z].
                        val items = AutoCompletionFragment.buildItems(places.values.flatten(), result.first)
                        adapter.items.clear()
                        adapter.items.addAll(items)
                        adapter.userLocation = null
                        adapter.notifyDataSetChanged()
                    }
                    // The recycler is shown in both branches, so with permission it is already
                    // visible before the location result fills it.
                    recyclerView.visible()
                }
            }
            // Choosing a suggestion is handled by the fragment's companion selectItem.
            8 -> AutoCompletionFragment.selectItem(
                receiver as AutoCompletionFragment,
                value as AutoCompletionItem
            )
            // The delete action is stored as a fragment result under the tag before the bottom
            // sheet is shown. The same tag string is used for the result key and for the show
            // call.
            9 -> {
                val item = value as AutoCompletionItem
                val fragment = receiver as AutoCompletionFragment
                val onDeleteClick = DeleteClickAction(10, fragment, item)
                val bottomSheet = AutoCompletionModalBottomSheetDialogFragment()
                val fragmentManager = fragment.childFragmentManager
                fragmentManager.setFragmentResult(
                    "nearby:tag:AutoCompletionModalBottomSheetDialogFragment",
                    toBundle(Pair("nearby:bundle:onDeleteClick", onDeleteClick))
                )
                bottomSheet.show(fragmentManager, "nearby:tag:AutoCompletionModalBottomSheetDialogFragment")
            }
            // Failures for the auto-completion view model go to its handleError.
            10 -> (receiver as AutoCompletionViewModel).handleError(value as Failure)
            // Every failure is logged. EmptyNetworksError skips the pager update. The show-button
            // state is refreshed in both cases.
            11 -> {
                val failure = value as Failure
                val fragment = receiver as AllDisruptionsFragment
                Log.w("AllDisruptions", failure.reason)
                if (failure !is EmptyNetworksError) {
                    val viewPager = fragment.binding.viewPager
                    val adapter = viewPager.adapter as AllDisruptionsPagerAdapter
                    // Posting to the ViewPager runs the failure task on a later main-thread pass,
                    // not inside this callback.
                    viewPager.post(PagerFailureTask(failure, fragment, adapter, 9))
                }
                fragment.updateShowButtonState()
            }
            12 -> (receiver as AllDisruptionsFragment).onDisruptionsLoaded(value as Map<*, *>)
            // Each call replaces the filter button's listener, so a click uses the networks from
            // the latest call.
            13 -> {
                val networks = value as List<*>
                val fragment = receiver as AllDisruptionsFragment
                val filterButton: View = fragment.binding.filterButton
                fragment.updateShowButtonState()
                filterButton.setOnClickListener(FilterClickListener(fragment, filterButton, networks, 8))
            }
            14 -> (receiver as AllDisruptionsFragment).onLinesLoaded(value as List<*>)
            // Lines grouped by network are turned into one flat list of category headers and
            // sorted lines, for the subscribed-lines section.
            15 -> {
                val linesByNetwork = value as Map<String, List<SubscribedLineModel>>
                val fragment = receiver as AllDisruptionsFragment
                val configuration = fragment.configuration
                fragment.binding.subscribedLines.shimmer.shimmerLayout.gone()
                // This tests whether the map has any entries. A map whose lists are all empty
                // still takes this branch.
                if (linesByNetwork.values.isNotEmpty()) {
                    val subscribedLines = fragment.binding.subscribedLines
                    val recyclerView = subscribedLines.recyclerView
                    val items = ArrayList<ListItem>()
                    // One header per transport category, followed by the lines of its networks
                    configuration.transportCategories.forEachIndexed { index, category ->
                        for (entry in linesByNetwork.entries) {
                            if (networkIdsOf(category).contains(entry.key)) {
                                val icon = configuration.getCategoryIcon(recyclerView.context, index)
                                val title = configuration.getCategoryName(recyclerView.context, index)
                                items.add(CategoryHeaderModel(icon, title))
                                items.addAll(sortItems(entry.value, SortRule(24)))
                            }
                        }
                    }
                    // When this map is null, every subscribed line misses below and triggers its
                    // own disruptions load.
                    val disruptionsByLine = fragment.viewModel.disruptionsByLine.value
                    val adapter = recyclerView.adapter as SubscribedLinesAdapter
                    for (item in items) {
                        if (item is SubscribedLineModel) {
                            // A missing or null entry starts a load through
                            // LineDisruptionsCallback. The item's disruptions and severity are
                            // left unchanged, but the item is still shown.
                            if (disruptionsByLine?.get(item.line.id) == null) {
                                // Disruptions of this line are not loaded yet
                                val viewModel = fragment.viewModel
                                val lineId = item.line.id
                                val useCase = viewModel.lineDisruptionsUseCase
                                val screen = ScreenKey.FILTERS
                                runUseCase(
                                    useCase,
                                    LineDisruptionsParams(lineId),
                                    LineDisruptionsCallback(viewModel, lineId, 0),
                                    2
                                )
                                continue
                            }
                            // The entry was checked as non-null just above. The fallbacks
                            // therefore matter only for severity: an empty list has no maximum, so
                            // the severity becomes -1.
                            val disruptions = disruptionsByLine!![item.line.id]
                            item.disruptions = disruptions ?: emptyList()
                            // Example: disruptions with severities 1 and 3 give a severity of 3.
                            item.severity = disruptions?.maxOfOrNull { it.severity } ?: -1
                        }
                    }
                    // The adapter's items are replaced in place, and the empty state is hidden
                    // once the list is visible.
                    val adapterItems = adapter.items
                    adapterItems.clear()
                    adapterItems.addAll(items)
                    adapter.notifyDataSetChanged()
                    recyclerView.visible()
                    subscribedLines.emptyState.root.gone()
                } else {
                    val subscribedLines = fragment.binding.subscribedLines
                    subscribedLines.recyclerView.gone()
                    subscribedLines.emptyState.root.visible()
                }
            }
            // The tap is tracked only when a tracker is set. The line's stored disruptions are
            // then shown, even if they have not loaded yet.
            16 -> {
                val model = value as SubscribedLineModel
                val fragment = receiver as AllDisruptionsFragment
                fragment.tracker?.track(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    AllDisruptionsElement.SUBSCRIBED_LINE,
                    ElementType.ITEM
                )
                val line = model.line
                val disruptions = model.disruptions
                fragment.showLineDisruptions(Pair(line, disruptions))
            }
            // This does the same as tapping a subscribed line, but for an item from the
            // disrupted-lines list, with its own analytics element.
            17 -> {
                val model = value as DisruptedLineModel
                val fragment = receiver as AllDisruptionsFragment
                fragment.tracker?.track(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    AllDisruptionsElement.DISRUPTED_LINE,
                    ElementType.ITEM
                )
                val line = model.line
                val disruptions = model.disruptions
                fragment.showLineDisruptions(Pair(line, disruptions))
            }
            // The three AllDisruptionsViewModel failure ids, this one and the two below, all go to
            // the same handleError.
            18 -> (receiver as AllDisruptionsViewModel).handleError(value as Failure)
            // networks and networkFilters are both set from the same list, so the two stay in
            // step.
            19 -> {
                val networks = value as List<NetworkDomain>
                val viewModel = receiver as AllDisruptionsViewModel
                viewModel.networks.value = networks.map { toNetworkModel(it) }
                viewModel.networkFilters.value = toNetworkFilters(networks)
            }
            20 -> (receiver as AllDisruptionsViewModel).handleError(value as Failure)
            21 -> (receiver as AllDisruptionsViewModel).handleError(value as Failure)
            22 -> {
                val lines = value as List<*>
                // groupBy keeps the order in which each network first appears. Example: L1(A),
                // L2(B), L3(A) gives {A:[L1, L3], B:[L2]}.
                val subscribedLinesByNetwork = (receiver as AllDisruptionsViewModel).subscribedLinesByNetwork
                subscribedLinesByNetwork.value = toSubscribedLineModels(lines).groupBy { it.line.network }
            }
            // The fragment renders the loaded filters itself.
            23 -> (receiver as NetworkFiltersFragment).showFilters(value as List<*>)
            // The tap is tracked only if the SDK has an activity. This branch only records the
            // chosen network; it does not redraw anything.
            24 -> {
                val filter = value as NetworkFilterModel
                val fragment = receiver as NetworkFiltersFragment
                val activity = TrafficSdk.instance().activity
                activity?.track(ScreenKey.FILTERS, AnalyticsAction.TAP, FiltersElement.FILTER, ElementType.ITEM)
                fragment.viewModel.selectedNetwork = filter.network
            }
            // Network filter load failures go to the view model's handleError.
            25 -> (receiver as NetworkFiltersViewModel).handleError(value as Failure)
            // The view model's networkFilters are set from the loaded networks.
            26 -> {
                val networks = value as List<NetworkDomain>
                (receiver as NetworkFiltersViewModel).networkFilters.value = toNetworkFilters(networks)
            }
            // A load failure logs the reason and closes the filter screen.
            27 -> {
                val failure = value as Failure
                val fragment = receiver as FilterFragment
                Log.w("Nearby", "Error: ${failure.reason as String}")
                fragment.dismiss()
            }
            // An empty preference list closes the screen, since there is nothing to choose.
            // Otherwise the adapter is refreshed with the loaded preferences.
            28 -> {
                val preferences = value as List<*>
                val fragment = receiver as FilterFragment
                if (preferences.isEmpty()) {
                    Log.w("Nearby", "Empty loaded preferences")
                    fragment.dismiss()
                } else {
                    fragment.filterAdapter.updateItems(preferences)
                }
            }
            else -> {
                // This branch saves the preferences through the fragment before dismissing it, so
                // the save starts while the fragment is still attached.
                val preferences = value as List<*>
                val fragment = receiver as FilterFragment
                fragment.onSavePreferences(preferences)
                fragment.dismiss()
            }
        }
    }
}
