/*
 * Routes a click to one of ten behaviours chosen by the integer kind. Each branch casts the
 * untyped target and extra to the types it expects. Most branches first record an analytics tap
 * and then act. The actions are: deleting a line alert subscription, opening the app settings,
 * centring on the user's location after permission and service checks, starting a journey
 * shortcut, selecting a searched POI's category, or invoking a shortcut callback held by a list
 * holder.
 */
package traffic.disruptions

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.alerts3.SubscriptionIdParams
import app.aroundme.map.MapFragmentLocationAction
import app.autocompletion.ResultHandler
import app.bookmark3.PreferenceSubcategoryParams
import app.poi.ZoomLevel
import search.ListItem
import app.filter.model.AlertSubscriptionModel
import app.journey.config.ComponentProvider
import app.list.model.FilterItemModel
import app.list.model.PoiAutoCompletionModel
import app.nearby.ui.ConstraintCardHolder
import app.nearby.ui.ConstraintLayoutHolder
import app.nearby.ui.ItemLayoutHolder
import app.nearby.ui.ModeSwitchAction
import app.reflect.MapSupport
import app.util.JourneyUtils
import aroundme.config.ActionHandler
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsScreen
import extensions.DatabaseTransactions
import views.ViewUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R
import functions.Supplier
import landador.io.AnalyticsAction
import landador.io.ElementType
import scope.ScopeProvider
import traffic.config.ScreenKey
import traffic.config.AnalyticsItem

/**
 * The constructor does not check that target and extra match kind. They are cast only when a click
 * arrives, so a mismatched pairing shows up as a ClassCastException at click time, not at
 * construction.
 */
class MapClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as AppState
                val subscription = extra as AlertSubscriptionModel

                // The activity's delegate must already hold a DisruptionsViewModel when the
                // subscription button is clicked.
                val viewModel = activity.viewModelDelegate.value as DisruptionsViewModel
                // Kind 3 is not matched by MapFragmentAction's numbered branches, so it falls to
                // its else branch. When this callback runs, it shows a LineAlertResultDialog with
                // false.
                val callback = MapFragmentAction(activity, 3)
                // The fresh scope is stored before the call. The use case then receives this new
                // scope rather than one left from an earlier deletion.
                viewModel.scope = ScopeProvider.newScope()
                // The subscription is identified by both its databaseId and its subscriptionId.
                viewModel.deleteLineAlertSubscriptionUseCase.invoke(
                    viewModel.scope,
                    ResultHandler(3, viewModel, callback),
                    SubscriptionIdParams(subscription.databaseId, subscription.subscriptionId)
                )

                // The tap is tracked as soon as the deletion has been started, not when it
                // completes. If routeCallback is null, tracking is skipped but the deletion still
                // runs.
                activity.routeCallback?.trackEvent(
                    screen = ScreenKey.LINE_NETWORK_DISRUPTIONS,
                    action = AnalyticsAction.TAP,
                    item = AnalyticsItem.ALERT_SUBSCRIPTION,
                    elementType = ElementType.BUTTON
                )
            }

            1 -> {
                val view = target as MaterialButton

                (extra as ActivityLifecycleAdapter).let { dialog ->
                    JourneyUtils.openAppSettings(view.context)
                    // Settings are opened from the button's context before the dialog is
                    // dismissed.
                    dialog.dismiss()
                }
            }

            2 -> {
                val fragment = target as MapFragment

                fragment.actionHandler?.handle(
                    AnalyticsScreen.MAP,
                    AnalyticsAction.TAP,
                    AnalyticsElement.USER_LOCATION,
                    ElementType.BUTTON
                )

                // These preference steps run on every tap, before any permission or service check.
                fragment.viewModel.retrieve()
                // The preference object is cleared, migrated and saved in that order, and bind()
                // is then called on the same object.
                fragment.handlePref().also {
                    it.clear()
                    it.migrateFromStates()
                    it.save()
                }.bind()

                // The provider state is read here but consulted only after the permission check
                // has passed.
                val serviceEnabled = JourneyUtils.isLocationProviderEnabled(
                    (extra as ExtendedFloatingActionButton).context
                )

                // Permission is checked first. Without fine location, only the permission request
                // is launched: no settings screen, map transaction or toggle animation follows.
                // extra is already smart-cast by the cast above.
                if (!JourneyUtils.hasFineLocationPermission((extra).context)) {
                    fragment.settingsLauncher.launch(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                } else if (!serviceEnabled) {
                    // This branch is reached only when permission is granted but the location
                    // provider is off.
                    fragment.startActivity(
                        Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        )
                    )
                } else {
                    // With both checks passed, the transaction runs only if mapInstance is
                    // non-null. A null map skips it silently, but the toggle below can still pop
                    // in.
                    fragment.mapInstance?.let { map ->
                        DatabaseTransactions.onCreate(
                            fragment.trigger,
                            ComponentProvider(17),
                            ResultHandler(
                                8,
                                map,
                                fragment
                            )
                        )
                    }

                    // The toggle is animated only while toggleState is enabled.
                    if (fragment.toggleState.isEnabled) {
                        ViewUtils.animatePopIn(
                            fragment.binding.toggle as FloatingActionButton,
                            R.anim.landador_pop_in,
                            null,
                            null,
                            6
                        )
                    }
                }
            }

            3 -> {
                val journeyFragment = target as MapFragment

                journeyFragment.actionHandler?.handle(
                    AnalyticsScreen.MAP,
                    AnalyticsAction.TAP,
                    AnalyticsElement.JOURNEY_SHORTCUT,
                    ElementType.BUTTON
                )

                // The journey shortcut has two entry points: this text-view branch and the card
                // branch that follows. Both share the same analytics element and location check
                // and differ only in the handler given to the transaction.
                val textView = extra as AppCompatTextView
                val locationAvailable = JourneyUtils.isLocationAvailable(
                    textView.context
                )

                // The transaction is started only when location is available.
                if (locationAvailable) {
                    DatabaseTransactions.onCreate(
                        journeyFragment.trigger,
                        ComponentProvider(17),
                        ResultHandler(
                            7,
                            journeyFragment,
                            textView
                        )
                    )
                } else {
                    // Without location, the nearby dialog is shown instead and no transaction is
                    // started.
                    MapFragment.showNearbyDialog(
                        fragment = journeyFragment,
                        configuration = null,
                        params = null,
                        flag = 11
                    )
                }
            }

            4 ->
                (target as MapFragment).let { fragment ->
                    fragment.actionHandler?.handle(
                        AnalyticsScreen.MAP,
                        AnalyticsAction.TAP,
                        AnalyticsElement.JOURNEY_SHORTCUT,
                        ElementType.BUTTON
                    )

                    val card = extra as MaterialCardView

                    // The handler here is a MapFragmentLocationAction holding the card, where the
                    // text-view branch uses a ResultHandler.
                    if (JourneyUtils.isLocationAvailable(card.context)) {
                        DatabaseTransactions.onCreate(
                            fragment.trigger,
                            ComponentProvider(17),
                            MapFragmentLocationAction(
                                mapFragment = fragment,
                                binding = card,
                                flag = 1
                            )
                        )
                    } else {
                        MapFragment.showNearbyDialog(
                            fragment = fragment,
                            configuration = null,
                            params = null,
                            flag = 11
                        )
                    }
                }


            5 -> {
                val mapFragment = target as MapFragment
                val poiModel =
                    extra as PoiAutoCompletionModel

                // The POI card is hidden first, whether or not a matching category is found below.
                ViewUtils.setCardVisibility(
                    0,
                    7,
                    mapFragment.binding.poiCard as MaterialCardView,
                    null
                )

                val viewModel = mapFragment.mapViewModel
                val typeId = poiModel.poi.typeId
                // onUpdated is only defined here. It runs when the ResultHandler built below calls
                // it, so none of it happens if no category matches.
                val onUpdated = {
                    val listItem = poiModel as ListItem
                    if (listItem is PoiAutoCompletionModel) {
                        val viewModel = mapFragment.m0()
                        // Nearby results are fetched around the tapped POI's own coordinates.
                        val latLng = listItem.poi.coords
                        val limit = ZoomLevel.LEVEL_1
                        viewModel.fetchNearby(latLng, 16.0f)
                    }
                    val markerController = mapFragment.C0
                    if (markerController != null) {
                        markerController.updatePoiClusters()
                    }
                    val sheetAnimator = mapFragment.F0
                    if (sheetAnimator != null) {
                        sheetAnimator.showSearchResult(listItem)
                    }
                }

                // first category that contains the tapped POI type
                val matchedCategory =
                    viewModel.selectedPoiIds
                        .filterIsInstance<FilterItemModel>()
                        .firstOrNull { category ->
                            category.types.any { it.id == typeId }
                        }

                // For example, if selectedPoiIds holds category A with types 1 and 2 and category
                // B with types 2 and 3, a tapped type 2 selects A only. Entries that aren't
                // FilterItemModel are skipped. With no match, the click does nothing beyond hiding
                // the card.
                matchedCategory?.let {
                    // The flag is set on the list's own object before conversion, so
                    // toCategoryModel receives it already checked.
                    it.isChecked = true

                    val domainModel =
                        MapSupport.toCategoryModel(it)

                    // onUpdated is not called directly. It runs only through this use case's
                    // callback.
                    viewModel.enablePoiSubcategoryPreferenceUseCase
                        .invoke(
                            input = PreferenceSubcategoryParams(
                                subcategoryModel = domainModel
                            ),
                            callback = ResultHandler(
                                14,
                                viewModel,
                                onUpdated
                            )
                        )
                }
            }

            6 -> {
                // The listener is cast with as ActionHandler?. A null listener skips the analytics
                // call but the mode switch still runs; a listener of any other type throws before
                // the switch.
                val holder = target as ConstraintCardHolder

                (holder.listener as ActionHandler?)?.handle(
                    AnalyticsScreen.MAP,
                    AnalyticsAction.TAP,
                    AnalyticsElement.BOOKMARK_SHORTCUT,
                    ElementType.BUTTON
                )

                (extra as ModeSwitchAction).invoke()
            }

            // This branch matches the card-holder branch above except for the holder type that
            // target is cast to.
            7 -> {
                val holder =
                    target as ConstraintLayoutHolder

                (holder.listener as ActionHandler?)?.handle(
                    AnalyticsScreen.MAP,
                    AnalyticsAction.TAP,
                    AnalyticsElement.BOOKMARK_SHORTCUT,
                    ElementType.BUTTON
                )

                (extra as ModeSwitchAction).invoke()
            }

            // This is the only holder branch that records SCHEDULE_SHORTCUT and expects a
            // Supplier. Every unlisted kind, negative values included, falls to the last branch,
            // which expects an ItemLayoutHolder and a ModeSwitchAction.
            8 -> {
                (target as ItemLayoutHolder).let { holder ->
                    (holder.listener as ActionHandler?)?.handle(
                        AnalyticsScreen.MAP,
                        AnalyticsAction.TAP,
                        AnalyticsElement.SCHEDULE_SHORTCUT,
                        ElementType.BUTTON
                    )

                    (extra as Supplier).invoke()
                }
            }

            else -> {
                (target as ItemLayoutHolder).let { holder ->
                    (holder.listener as ActionHandler?)?.handle(
                        AnalyticsScreen.MAP,
                        AnalyticsAction.TAP,
                        AnalyticsElement.BOOKMARK_SHORTCUT,
                        ElementType.BUTTON
                    )

                    (extra as ModeSwitchAction).invoke()
                }
            }
        }
    }
}
