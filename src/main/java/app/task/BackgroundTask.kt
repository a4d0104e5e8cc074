/*
 * Packs many deferred jobs into one Runnable: the constructor stores three untyped arguments and a
 * selector, and run() casts the arguments to the types that the selected branch expects. Kind 0
 * hands its arguments to SessionManager.c. Kinds 1 to 3 log a performance metric, and kind 4
 * reports a personalization arm assignment. Kind 5 sets up emoji font loading, kinds 6 and 7
 * finish view work, and kind 8 dispatches an intent. Any other kind updates the disruptions pager
 * after a failure. Arguments must come in the order and types that the branch casts to, or run()
 * throws ClassCastException.
 */
package app.task

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import analytics.AnalyticsLogger
import app.alerts.AlertsFailure
import app.journey.model.BikeRoadmapItemModel
import app.journey.ui2.CardViewHolder
import app.startup.EmojiInitializer
import app.util.DescriptorUtils
import app.util.JourneyUtils
import callbacks.IntentCallback
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.perf.v1.TraceMetric
import com.garlato.landador.sdk.ui.journey.presentation.component.ElevationChart
import app.util.dpToPx
import emoji.AirPollutantsSerializer
import emoji.EmojiFontProvider
import emoji.FragmentResultListener
import experiments.ExperimentResponse
import intents.IntentHandler
import list.AllDisruptionsPagerAdapter
import list.ScreenStatus
import metrics.MetricCallback
import landador.io.Failure
import perf.PerfMetricsLogger
import personalization.ArmAssigner
import traffic.AllDisruptionsFragment
import traffic.config.TrafficTransportCategory
import transition.ContextSerializer
import transition.ViewTransitionHost
import views.ViewUtils
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred actions; [kind] selects the action and
 * [first], [second] and [third] are its arguments.
 */
class BackgroundTask(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {
    /**
     * The casts happen inside each branch, so a wrong argument type surfaces only when run()
     * executes, not when the task is built.
     */
    override fun run() {
        when (kind) {
            0 -> SessionManager.c(first as SessionManager, second as Context, third as SessionCallback)
            1 -> {
                val logger = first as PerfMetricsLogger
                val gauge = second as GaugeMetric
                val callback = third as MetricCallback
                // Kinds 1 to 3 differ only in which PerfMetric builder setter receives the metric;
                // the unbuilt builder is passed to the logger together with the callback.
                logger.log(PerfMetric.newBuilder().setGaugeMetric(gauge), callback)
            }
            2 -> {
                val logger = first as PerfMetricsLogger
                val trace = second as TraceMetric
                val callback = third as MetricCallback
                logger.log(PerfMetric.newBuilder().setTraceMetric(trace), callback)
            }
            3 -> {
                val logger = first as PerfMetricsLogger
                val request = second as NetworkRequestMetric
                val callback = third as MetricCallback
                logger.log(PerfMetric.newBuilder().setNetworkRequestMetric(request), callback)
            }
            4 -> {
                val assigner = first as ArmAssigner
                val param = second as String
                val response = third as ExperimentResponse
                val mapView = assigner.mapView
                val firebaseRef = mapView.provider
                val analytics = firebaseRef.get()
                // Every early return in this branch logs nothing and leaves the cache untouched:
                // no analytics instance, empty choices or fallbacks, no entry for param, or an
                // empty choiceId.
                if (analytics == null) return
                val choices = response.choices
                if (choices.length() < 1) return
                val fallbacks = response.fallbacks
                if (fallbacks.length() < 1) return
                val arm = choices.optJSONObject(param)
                if (arm == null) return
                val choiceId = arm.optString("choiceId")
                if (choiceId.isEmpty()) return
                val cache = mapView.cache
                // Each choice is reported only once per parameter
                synchronized(cache) {
                    // The check and the write happen under one lock, so two tasks with the same
                    // param and choiceId cannot both get past it; a different choiceId for the
                    // same param replaces the cached one and is logged again.
                    if (choiceId == cache[param]) return
                    cache[param] = choiceId
                }
                val bundle = Bundle().apply {
                    putString("arm_key", param)
                    putString("arm_value", fallbacks.optString(param))
                    putString("personalization_id", arm.optString("personalizationId"))
                    // Set to -1 when the arm has no armIndex.
                    putInt("arm_index", arm.optInt("armIndex", -1))
                    putString("group", arm.optString("group"))
                }
                val analyticsLogger = analytics as AnalyticsLogger
                analyticsLogger.logEvent("fp", "personalization_assignment", bundle)
                val fpBundle = Bundle().apply {
                    putString("_fpid", choiceId)
                }
                // A second, smaller event carrying only the choice id follows the detailed
                // assignment event.
                analyticsLogger.logEvent("fp", "_fpc", fpBundle)
            }
            5 -> initEmojiCompat()
            6 -> {
                val container = first as ViewGroup
                val view = second as View
                val host = third as ViewTransitionHost
                // The view's transition is ended before the host is saved, so the save sees the
                // container after it has let go of the view.
                container.endViewTransition(view)
                (host.presenter.serializer as ContextSerializer).save(host)
            }
            7 -> {
                val chart = first as ElevationChart
                val holder = second as CardViewHolder
                val model = third as BikeRoadmapItemModel
                // For example, at density 2 defaultHeight is 384 px, and a 720 px wide card gives
                // maxHeight 720 - 48 = 672 px, which is used as the chart width.
                val defaultHeight = 192.dpToPx()
                val maxHeight = (holder.binding.root as CardView).width - 24.dpToPx()
                // Falls back to default sizes while the chart has not been measured yet
                val height = if (chart.measuredHeight == 0) ElevationChart.SAMPLE_DATA.let { if (defaultHeight == 0) 192 else defaultHeight } else chart.measuredHeight
                chart.defaultHeight = height
                // If a dp conversion yields 0, the raw values 192 and 200 are used instead.
                val width = if (chart.measuredWidth == 0) ElevationChart.SAMPLE_DATA.let { if (maxHeight == 0) 200 else maxHeight } else chart.measuredWidth
                chart.defaultWidth = width
                chart.updateChart()
                // The chart is shown only when there are elevations and the item is expanded;
                // otherwise it is hidden, even right after being updated.
                if (model.elevations.isNotEmpty() && model.isElevationChartExpanded) {
                    ViewUtils.showElevationChart(chart)
                } else {
                    ViewUtils.hideElevationChart(chart)
                }
            }
            8 -> {
                val handler = first as IntentHandler
                val intent = second as Intent
                val callback = third as IntentCallback
                try {
                    handler.handle(intent)
                } finally {
                    callback.onComplete(null)
                }
            }
            else -> {
                // Any kind not matched above lands here, so the arguments must be a Failure, the
                // disruptions fragment and its pager adapter.
                val exception = first as Failure
                val fragment = second as AllDisruptionsFragment
                val adapter = third as AllDisruptionsPagerAdapter
                val items = adapter.items
                val states = adapter.statesByItem
                when (exception) {
                    is AlertsFailure -> {
                        // An AlertsFailure hides the networks card and marks its category EMPTY;
                        // its data must be a TrafficTransportCategory or the cast throws.
                        fragment.hideNetworksCard()
                        val type = exception.data as TrafficTransportCategory
                        // If the adapter holds no state for the category, nothing is changed or
                        // redrawn.
                        val state = states[type] ?: return
                        state.state = ScreenStatus.EMPTY
                        adapter.notifyItemChanged(items.indexOf(type))
                    }
                    else -> {
                        // Other failures mark a category ERROR, falling back to the view model's
                        // default category when data is not a TrafficTransportCategory.
                        val type = exception.data as? TrafficTransportCategory ?: fragment.viewModel.defaultCategory
                        val state = states[type] ?: return
                        state.state = ScreenStatus.ERROR
                        adapter.notifyItemChanged(items.indexOf(type))
                    }
                }
            }
        }
    }

    /**
     * Points the emoji font provider at the executor and registers a serializer built from the
     * delegate and the executor. A null config becomes a RuntimeException, so it takes the same
     * path as any other failure: the error goes to delegate.reportError and the executor is shut
     * down, which leaves it unusable for later work.
     */
    private fun initEmojiCompat() {
        val initializer = first as EmojiInitializer
        val delegate = second as JourneyUtils
        val executor = third as ThreadPoolExecutor
        try {
            val config = DescriptorUtils.buildEmojiConfig(initializer.context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val fontProvider = config.provider as EmojiFontProvider
            // The executor is assigned while holding the provider's own lock.
            synchronized(fontProvider.lock) {
                fontProvider.executor = executor
            }
            (config.provider as FragmentResultListener).register(AirPollutantsSerializer(delegate, executor))
        } catch (error: Throwable) {
            delegate.reportError(error)
            executor.shutdown()
        }
    }
}
