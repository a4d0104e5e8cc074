/*
 * Lets the user search for a transit line by typing, and opens the alert schedule for the line
 * they pick. Each text change restarts a 400 ms timer; when it fires, the text is posted to the
 * main thread and passed to AutoCompletionViewModel.search, whose autoCompletions LiveData is
 * observed and copied into the list's adapter by handleAutoCompletion. Tapping a result replaces
 * this screen with an EditAlertFragment on the back stack. The view model factory must be set in
 * onAttach before the viewModel delegate is first read in onViewCreated, and the binding exists
 * only between onCreateView and onDestroyView.
 */
package app.subscriptions

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import android.util.Log
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.auth.flow.PtObjectsFetcher
import app.travel.TransportUseCases
import errors.AlertsError
import fonts.FontFamily
import fonts.FontWeight
import base.BaseFragment
import app.scroll.ScrollListener
import app.ui2.SpacingItemDecoration
import tint.setTintColor
import app.util.observe
import app.util.addItemDecorationIfNone
import views.fadeIn
import views.hideKeyboard
import com.google.android.material.card.MaterialCardView
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficFragmentAutoCompletionBinding
import app.filter.model.AutoCompletionModel
import app.traffic.alert.AutoCompletionAdapter
import landador.io.Failure
import com.valratix.mobi.R
import java.util.Timer
import kotlin.concurrent.schedule
import landador.io.AnalyticsAction
import landador.io.ElementType
import traffic.config.ElementName
import traffic.config.ScreenKey
import traffic.config.TrafficSdk

class AutoCompletionFragment : BaseFragment() {

    /**
     * Set in onAttach; the viewModels delegate below reads it lazily on the first access to
     * viewModel, so that access must come after onAttach.
     */
    private lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read from the fragment arguments in onViewCreated. It stops the FILTERS tap event on focus
     * and is passed on to EditAlertFragment as isFromScheduleMyAlerts.
     */
    private var isFromMyAlerts = false

    private val viewModel: AutoCompletionViewModel by viewModels { viewModelFactory }

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding casts it and throws outside
     * that window.
     */
    private var binding: LandadorTrafficFragmentAutoCompletionBinding? = null

    /**
     * The pending debounce timer. It is replaced on each text change and is cancelled and cleared
     * in onDestroyView.
     */
    private var debounce: Timer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory is used only when the viewModels delegate has to create a view model; each
        // one gets a new TransportUseCases over a new PtObjectsFetcher.
        viewModelFactory = viewModelFactory { initializer { AutoCompletionViewModel(TransportUseCases(PtObjectsFetcher())) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(alertSettings.colors(requireContext()).darkShade)
        // When a binding is still held, its root is returned instead of inflating the layout
        // again.
        return if (binding == null) {
            val view = inflater.inflate(R.layout.landador_traffic_fragment_auto_completion, container, false)
            // Required views are looked up one at a time. id always holds the last id tried, so
            // when a lookup returns null the exception below names that first missing view.
            var id = R.id.clearable_edit_text_auto_completion_search
            val clearableEditTextAutoCompletionSearch = ViewBindings.findChildViewById<ClearableEditText>(view, id)
            if (clearableEditTextAutoCompletionSearch != null) {
                id = R.id.image_button_auto_completion_back
                val imageButtonAutoCompletionBack = ViewBindings.findChildViewById<ImageButton>(view, id)
                if (imageButtonAutoCompletionBack != null) {
                    id = R.id.material_card_view_auto_completion
                    val materialCardViewAutoCompletion = ViewBindings.findChildViewById<MaterialCardView>(view, id)
                    if (materialCardViewAutoCompletion != null) {
                        id = R.id.material_card_view_auto_completion_search
                        val materialCardViewAutoCompletionSearch = ViewBindings.findChildViewById<MaterialCardView>(view, id)
                        if (materialCardViewAutoCompletionSearch != null) {
                            id = R.id.recycler_view_auto_completion
                            val recyclerViewAutoCompletion = ViewBindings.findChildViewById<RecyclerView>(view, id)
                            if (recyclerViewAutoCompletion != null) {
                                id = R.id.text_view_auto_completion_title
                                val textViewAutoCompletionTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                if (textViewAutoCompletionTitle != null) {
                                    binding = LandadorTrafficFragmentAutoCompletionBinding(view as ConstraintLayout, clearableEditTextAutoCompletionSearch, imageButtonAutoCompletionBack, recyclerViewAutoCompletion, textViewAutoCompletionTitle)
                                    return getBinding().root
                                }
                            }
                        }
                    }
                }
            }

            val resourceName = view.resources.getResourceName(id)
            // Thrown when the inflated layout lacks any of the looked-up views.
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        } else {
            getBinding().root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the timer drops a search still waiting out its delay, so none is posted after
        // the view is gone.
        debounce?.cancel()
        debounce = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getBoolean returns false when the key is absent; requireArguments throws if the fragment
        // has no arguments at all.
        isFromMyAlerts = requireArguments().getBoolean("traffic:arg:isFromMyAlerts")
        with(viewModel) {
            observe(errorChannel, this@AutoCompletionFragment::handleFailure)
            observe(autoCompletions, this@AutoCompletionFragment::handleAutoCompletion)
        }

        getBinding().root.setBackgroundColor(alertSettings.colors(requireContext()).color)

        getBinding().imageButtonAutoCompletionBack.also {
            it.setTintColor(alertSettings.colors(requireContext()).contrastTextColor)
            it.setOnClickListener { _ ->
                handleBackClick(it)
            }
        }

        getBinding().textViewAutoCompletionTitle.also {
            it.typeface = trafficConfiguration.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            it.setTextColor(alertSettings.colors(requireContext()).contrastTextColor)
        }

        debounce = Timer()
        getBinding().clearableEditTextAutoCompletionSearch.also {
            trafficConfiguration.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)?.let(it::setFont)
            ClearableEditText.showKeyboard(it)
            it.editText?.setTextColor(alertSettings.colors(requireContext()).color)
            // A cancelled java.util.Timer cannot schedule again, so each change cancels the old
            // timer and creates a new one. Only the last change within 400 ms reaches search:
            // typing "a" and then "b" 200 ms later cancels the "a" task, and "ab" is searched 400
            // ms after the "b".
            it.setAfterTextChangedListener { text ->
                debounce?.cancel()
                debounce?.purge()
                debounce = Timer()
                debounce?.schedule(400) {
                    // This method is invoked from another thread so the ui thread is needed
                    Handler(Looper.getMainLooper()).post {
                        viewModel.search(text.toString())
                    }
                }
            }
            it.setOnClearText {
                // Clearing the field searches for the empty string at once, without the 400 ms
                // delay.
                viewModel.search("")
            }
            it.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && !isFromMyAlerts) {
                    // The FILTERS tap event is sent each time the field gains focus, unless the
                    // screen was opened from my alerts.
                    routeCallback?.onResult(ScreenKey.FILTERS, AnalyticsAction.TAP, null, null)
                }
            }
        }

        getBinding().recyclerViewAutoCompletion.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = AutoCompletionAdapter(::onAutoCompletionClick)
            it.addItemDecorationIfNone(SpacingItemDecoration(1, 4))
            // Results the view model already holds are shown at once. The cast is needed because
            // the LiveData value is nullable.
            if (viewModel.autoCompletions.value.isNullOrEmpty().not()) {
                handleAutoCompletion(viewModel.autoCompletions.value as List<AutoCompletionModel>)
            }
            it.addOnScrollListener(ScrollListener(this, 2))
        }
        // The screen's SHOW event is sent once for each onViewCreated.
        routeCallback?.onResult(ScreenKey.LINE_SELECTION, AnalyticsAction.SHOW, null, null)
    }

    private fun handleBackClick(imageButtonAutoCompletionBack: ImageButton) {
        routeCallback?.onResult(ScreenKey.LINE_SELECTION, AnalyticsAction.TAP, ElementName.BACK, ElementType.BUTTON)
        (imageButtonAutoCompletionBack.parent as? ViewGroup)?.removeView(imageButtonAutoCompletionBack)
        // Calls BaseFragment's navigateBack, not the override below.
        super.navigateBack()
    }

    override fun navigateBack() {
        throw NullPointerException()
    }

    fun getBinding(): LandadorTrafficFragmentAutoCompletionBinding =
        binding as LandadorTrafficFragmentAutoCompletionBinding

    private fun handleFailure(failure: Failure) {
        // Failures that are not AlertsError (the search's own failure) are dropped without
        // logging.
        if (failure is AlertsError) {
            Log.w("Traffic", "Error when fetching auto completion: " + failure.reason)
        }
    }

    /**
     * Opens the line's alert schedule for a new alert (no subscription id yet): the found line is
     * subscribed when its periods are saved.
     */
    private fun onAutoCompletionClick(autoCompletionModel: AutoCompletionModel) {
        routeCallback?.onResult(ScreenKey.LINE_SELECTION, AnalyticsAction.TAP, ElementName.LINE, ElementType.ITEM)
        getBinding().root.hideKeyboard()
        // An empty subscriptionId makes EditAlertFragment create a new subscription.
        // subscriptionDatabaseId is not put, so EditAlertFragment's getLong for it returns 0.
        val editAlert = EditAlertFragment()
        editAlert.arguments = Bundle().apply {
            putParcelable("traffic:arg:line", autoCompletionModel.line)
            putString("traffic:arg:subscriptionId", "")
            putBoolean("traffic:arg:isFromScheduleMyAlerts", isFromMyAlerts)
        }
        // The transaction is added to the back stack, so back returns to this search screen.
        parentFragmentManager.beginTransaction()
            .replace(views.ViewUtils.containerId(requireView()), editAlert)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Replaces the adapter's whole list with the given results and redraws every row, then fades
     * the list in. It is called by the autoCompletions observer and from onViewCreated; an empty
     * list leaves the list empty.
     */
    fun handleAutoCompletion(autoCompletions: List<AutoCompletionModel>) {
        getBinding().recyclerViewAutoCompletion.also {
            (it.adapter as AutoCompletionAdapter).also { adapter ->
                adapter.items.clear()
                adapter.items.addAll(autoCompletions)
                adapter.notifyDataSetChanged()
            }
            it.fadeIn()
        }
    }

}
