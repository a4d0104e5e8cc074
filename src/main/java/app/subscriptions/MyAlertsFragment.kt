/*
 * Shows alert subscriptions as a list that transport category tabs filter, with an empty-state
 * text, a loading bar, a back button and an add button. onAttach builds the LineSearchViewModel,
 * and onCreateView binds the views by hand. onViewCreated styles the views, observes errorChannel
 * and liveResults, and starts the load through stopsSource. handleSubscriptionsResult maps the
 * loaded domain objects into liveResults, and its observer stores them in lines and calls
 * showAlerts for the selected tab. Deleting a row goes through dataSource and then reloads through
 * stopsSource, while tapping a row pushes EditAlertFragment.
 */
package app.subscriptions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import android.content.res.ColorStateList
import androidx.core.view.ViewCompat
import app.alerts3.CoverageSubscriptionsUseCase
import app.alerts3.SubscriptionIdParams
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.domain.report.AlertSubscriptionDomain
import landador.io.Failure
import landador.io.Outcome
import mapper.LineMapper

import databinding.NavitiaTrafficFragmentMyAlertsBinding

import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

import com.valratix.mobi.R

import traffic.config.ScreenKey
import traffic.config.TrafficSdk

import app.alerts3.SubscriptionUseCase

import views.fadeIn
import views.hide
import views.show

import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import app.util.disableItemAnimatorChangeAnimations

import adapter.MyAlertsAdapter

import app.filter.model.SubscribedLineModel

import app.util.observe

import tint.setTintColor

import app.ui2.SpacingItemDecoration

import landador.io.AnalyticsAction

import fonts.FontFamily
import fonts.FontWeight

import tabitem.OverlayBuilder

import base.BaseFragment

internal class MyAlertsFragment : BaseFragment() {

    /**
     * Non-null only from a successful onCreateView until onDestroyView; the binding getter casts
     * it to a non-null type, so reading binding outside that span throws.
     */
    private var _binding: NavitiaTrafficFragmentMyAlertsBinding? = null
    internal val binding get() = _binding as NavitiaTrafficFragmentMyAlertsBinding

    /**
     * Assigned in onAttach, so it must not be read before the fragment is attached.
     */
    lateinit var myAlertsViewModel: LineSearchViewModel

    /**
     * Starts as a no-op lambda and is run from onStop.
     */
    private var disposer: () -> Unit = {}

    override
    fun onAttach(context: Context) {
        super.onAttach(context)
        // Every attach builds a new view model with its own repository instances, so the list
        // state lives only as long as this fragment instance keeps it.
        myAlertsViewModel = LineSearchViewModel(
            SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 1),
            CoverageSubscriptionsUseCase(TrafficCoverageRepository()),
        )
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The status bar takes the dark shade of the alert colours, while the root below takes the
        // main colour.
        setStatusBarColor(alertSettings.colors(requireContext()).darkShade)
        // The listener is tied to this fragment's lifecycle; a result under this key replaces
        // onBackClick with the serialized callback, or with null when the bundle lacks that entry.
        parentFragmentManager
            .setFragmentResultListener("traffic:tag:MyAlertsFragment", this) { _, result ->
                @Suppress("DEPRECATION", "UNCHECKED_CAST")
                onBackClick = result.getSerializable("app:bundle:onBackClick") as (() -> Any)?
            }
        // Inflated without attaching to container, because the fragment machinery attaches the
        // returned root itself.
        val inflate = inflater.inflate(
            R.layout.landador_traffic_fragment_my_alerts,
            container,
            false,
        )
        // Each required child is looked up in turn, and the first missing one sets resourceName
        // and skips to the throw below. For example, if the tab layout is missing, resourceName
        // becomes tab_layout_traffic_my_alerts_mode_filter.
        val resourceName: Int
        val contentLoadingProgressBar =
            ViewBindings.findChildViewById<ContentLoadingProgressBar>(inflate, R.id.content_loading_progress_bar_my_alerts)
        if (contentLoadingProgressBar != null) {
            val imageButton =
                ViewBindings.findChildViewById<ImageButton>(inflate, R.id.image_button_traffic_my_alerts_add)
            if (imageButton != null) {
                val imageButton2 =
                    ViewBindings.findChildViewById<ImageButton>(inflate, R.id.image_button_traffic_my_alerts_back)
                if (imageButton2 != null) {
                    val materialCardView =
                        ViewBindings.findChildViewById<MaterialCardView>(inflate, R.id.material_card_view_traffic_my_alerts)
                    if (materialCardView != null) {
                        val recyclerView =
                            ViewBindings.findChildViewById<RecyclerView>(inflate, R.id.recycler_view_traffic_my_alerts)
                        if (recyclerView != null) {
                            val tabLayout =
                                ViewBindings.findChildViewById<TabLayout>(inflate, R.id.tab_layout_traffic_my_alerts_mode_filter)
                            if (tabLayout != null) {
                                val textView =
                                    ViewBindings.findChildViewById<TextView>(inflate, R.id.text_view_my_alerts_empty_state)
                                if (textView != null) {
                                    val textView2 =
                                        ViewBindings.findChildViewById<TextView>(inflate, R.id.text_view_traffic_my_alerts_title)
                                    if (textView2 != null) {
                                        // The root must itself be a ConstraintLayout; any other
                                        // root type throws ClassCastException here.
                                        val constraintLayout = inflate as ConstraintLayout
                                        _binding = NavitiaTrafficFragmentMyAlertsBinding(
                                            constraintLayout,
                                            contentLoadingProgressBar,
                                            imageButton,
                                            imageButton2,
                                            recyclerView,
                                            tabLayout,
                                            textView,
                                            textView2,
                                        )
                                        // This return is the only way out of the method without an
                                        // exception, and it needs all seven children to be
                                        // present.
                                        return binding.root
                                    }
                                    resourceName =
                                        R.id.text_view_traffic_my_alerts_title
                                } else {
                                    resourceName =
                                        R.id.text_view_my_alerts_empty_state
                                }
                            } else {
                                resourceName =
                                    R.id.tab_layout_traffic_my_alerts_mode_filter
                            }
                        } else {
                            resourceName = R.id.recycler_view_traffic_my_alerts
                        }
                    } else {
                        resourceName =
                            R.id.material_card_view_traffic_my_alerts
                    }
                } else {
                    resourceName =
                        R.id.image_button_traffic_my_alerts_back
                }
            } else {
                resourceName =
                    R.id.image_button_traffic_my_alerts_add
            }
        } else {
            resourceName =
                R.id.content_loading_progress_bar_my_alerts
        }
        // Reached only when a child is missing; the message names that view's resource entry.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later reads of binding throw until onCreateView runs again.
        _binding = null
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // handleFailure and handleLineSubscriptions both end by calling showAlerts for the current
        // tab, so an error still shows the last known lines.
        observe(myAlertsViewModel.errorChannel, ::handleFailure)
        // liveResults is cast to LiveData<Any?> to match the handler's parameter type, and
        // handleLineSubscriptions casts each value back.
        observe(myAlertsViewModel.liveResults as androidx.lifecycle.LiveData<Any?>, ::handleLineSubscriptions)
        binding.root.apply { setBackgroundColor(alertSettings.colors(context).color) }
        binding.imageButtonTrafficMyAlertsBack.apply {
            setTintColor(alertSettings.colors(context).contrastTextColor)
            setOnClickListener {
                // The handed-over callback runs first, then this screen is popped from the back
                // stack.
                onBackClick?.invoke()
                parentFragmentManager.popBackStack()
            }
        }
        binding.textViewTrafficMyAlertsTitle.apply {
            typeface = trafficConfiguration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            setTextColor(alertSettings.colors(context).contrastTextColor)
            ViewCompat.setAccessibilityHeading(this, true)
        }
        binding.imageButtonTrafficMyAlertsAdd.apply {
            setTintColor(alertSettings.colors(context).contrastTextColor)
            setOnClickListener(SubscriptionsClickListener(this@MyAlertsFragment, 1))
        }
        binding.tabLayoutTrafficMyAlertsModeFilter.apply {
            // The "all" tab is added at position 0 and selected, which is why showAlerts treats
            // index 0 as unfiltered.
            addTab(newTab().apply {
                OverlayBuilder.inflate(LayoutInflater.from(context), this.view).apply {
                    imageView.hide()
                    textView.apply {
                        typeface = trafficConfiguration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                        text = getString(R.string.all)
                        setTextColor(alertSettings.colors(context).contrastTextColor)
                    }
                    setCustomView(root)
                }
            }, 0, true)

            // Category i gets tab position i + 1 and is not selected, so tab positions are always
            // one past the category index.
            trafficConfiguration.transportCategories.forEachIndexed { index, _ ->
                addTab(newTab().apply {
                    OverlayBuilder.inflate(LayoutInflater.from(context), this.view).apply {
                        imageView.apply {
                            setImageDrawable(trafficConfiguration.getTransportCategoryIcon(context, index))
                            setTintColor(alertSettings.colors(context).contrastTextColor)
                            adjustViewBounds = true
                        }
                        textView.apply {
                            typeface = trafficConfiguration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                            text = trafficConfiguration.getTransportCategoryName(context, index)
                            setTextColor(alertSettings.colors(context).contrastTextColor)
                        }
                        setCustomView(root)
                    }
                }, index + 1, false)
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Switching tabs filters the lines already loaded again, without a new load.
                override fun onTabSelected(tab: TabLayout.Tab) = showAlerts(tab.position, lines)
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            setSelectedTabIndicatorColor(alertSettings.colors(context).contrastTextColor)
        }
        binding.recyclerViewTrafficMyAlerts.apply {
            // showAlerts casts the adapter back to MyAlertsAdapter, so the type set here must
            // stay.
            // A tap opens the alert's editing (EditAlertFragment).
            adapter = MyAlertsAdapter(::openEditAlert, ::deleteAlertSubscription)

            applyEdgeEffect(alertSettings.colors(context).color)
            disableItemAnimatorChangeAnimations()
            addItemDecorationIfNone(SpacingItemDecoration(1, 8))
        }
        binding.textViewMyAlertsEmptyState.apply {
            // The empty-state text stays hidden until the first result or failure reaches
            // showAlerts.
            hide()
        }
        binding.contentLoadingProgressBarMyAlerts.apply {
            indeterminateTintList = ColorStateList.valueOf(alertSettings.colors(context).color)
            // The bar stays visible until handleLineSubscriptions or handleFailure hides it.
            fadeIn()
        }
        // The result of this load arrives in handleSubscriptionsResult.
        myAlertsViewModel.stopsSource(
            "",
            ::handleSubscriptionsResult,
            ScreenKey.SUBSCRIPTIONS_LIST,
        )
        // The SHOW action for the list screen is reported only when a routeCallback is set.
        routeCallback?.onResult(ScreenKey.SUBSCRIPTIONS_LIST, AnalyticsAction.SHOW, null, null)
    }

    override fun onStop() {
        super.onStop()
        // Runs whatever disposer currently holds each time the fragment stops.
        disposer()
    }

    /**
     * Tab 0 shows all lines, and tab n keeps only lines whose physicalModeId is in the
     * physicalModes of transport category n − 1. For example, tab 2 filters by
     * transportCategories[1].
     */
    internal fun showAlerts(selectedIndex: Int, lines: List<SubscribedLineModel>) {
        val filteredLines = if (selectedIndex != 0) {
            lines.filter { line ->
                val mode = trafficConfiguration.transportCategories[selectedIndex - 1].physicalModes as List<*>
                line.line.physicalModeId in mode
            }
        } else {
            lines
        }

        if (filteredLines.isNullOrEmpty().not()) {
            binding.textViewMyAlertsEmptyState.hide()
            binding.recyclerViewTrafficMyAlerts.apply {
                (adapter as MyAlertsAdapter).let { it.items.apply {
                    clear()
                    addAll(filteredLines)
                    it.notifyDataSetChanged() }
                }
                show()
            }
        } else {
            binding.recyclerViewTrafficMyAlerts.hide()
            binding.textViewMyAlertsEmptyState.apply {
                typeface = trafficConfiguration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                // Both texts use the plain no-alerts string on tab 0. On other tabs the spoken
                // description also names the category, found at selectedIndex − 1.
                text = if (selectedIndex == 0) {
                    getString(R.string.no_alerts)
                }  else {
                    getString(R.string.no_alerts_for_mode)
                }
                contentDescription = if (selectedIndex == 0) {
                    getString(R.string.no_alerts)
                }  else {
                    getString(R.string.accessibility_no_alerts_for_mode, trafficConfiguration.getTransportCategoryName(context, selectedIndex - 1))
                }
                show()
            }
        }
    }

    /** Handed over by the screen that opened this one; run when going back. */
    private var onBackClick: (() -> Any)? = null

    /** The subscribed lines last loaded, which the category tabs filter. */
    internal var lines: List<SubscribedLineModel> = emptyList()

    /** The stored subscriptions as rows, newest load first shown. */
    private fun handleSubscriptionsResult(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val outcome = result as Outcome<List<AlertSubscriptionDomain>>
        // On failure the error goes to reportFailure and liveResults keeps its previous value, so
        // the observer is not called.
        if (outcome.hasFailure()) return myAlertsViewModel.reportFailure(outcome.error())
        // Each domain subscription becomes a row with its databaseId, subscriptionId, mapped line
        // and a new empty ArrayList. Assigning the value notifies handleLineSubscriptions.
        myAlertsViewModel.liveResults.value = outcome.value.map {
            SubscribedLineModel(it.databaseId, it.subscriptionId, LineMapper.toLineModel(it.line), ArrayList())
        }
    }

    private fun handleLineSubscriptions(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        lines = result as List<SubscribedLineModel>
        binding.contentLoadingProgressBarMyAlerts.hide()
        // selectedTabPosition is −1 when no tab is selected, and coerceAtLeast(0) turns that into
        // the "all" tab.
        showAlerts(binding.tabLayoutTrafficMyAlertsModeFilter.selectedTabPosition.coerceAtLeast(0), lines)
    }

    private fun handleFailure(failure: Failure) {
        binding.contentLoadingProgressBarMyAlerts.hide()
        // The failure itself is not shown here; the last loaded lines, or the empty state if there
        // are none, are displayed again.
        showAlerts(binding.tabLayoutTrafficMyAlertsModeFilter.selectedTabPosition.coerceAtLeast(0), lines)
    }

    /** Opens over this screen the days and time slots of the line's alert. */
    private fun openEditAlert(model: SubscribedLineModel) {
        val editAlert = EditAlertFragment.newInstance(model.line, model.subscriptionId, model.databaseId)
        // replace swaps out whatever fills the container found from this fragment's view, and
        // addToBackStack(null) lets back return to this list.
        parentFragmentManager.beginTransaction()
            .replace(views.ViewUtils.containerId(requireView()), editAlert)
            .addToBackStack(null)
            .commit()
    }

    /** Cancels the subscription on the alert server and in the mirror, then reloads the list. */
    private fun deleteAlertSubscription(model: SubscribedLineModel) {
        // The lambda passed second runs stopsSource again to reload the whole list, and
        // SubscriptionIdParams carries both ids of the row being deleted.
        myAlertsViewModel.dataSource(
            "",
            { myAlertsViewModel.stopsSource("", ::handleSubscriptionsResult, ScreenKey.SUBSCRIPTIONS_LIST) },
            SubscriptionIdParams(model.databaseId, model.subscriptionId),
        )
    }
}
