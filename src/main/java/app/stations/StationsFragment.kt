/*
 * Shows the stations of one line passed in the arguments, with a search field, a loading indicator
 * and an error state with a reload button. onCreateView checks every required child view and
 * builds the binding. onViewCreated styles the header from LineModel and the configuration, then
 * either reuses the stations already held by StationsViewModel for the same line or starts a load.
 * The view model's stationsLiveData and errorChannel drive handleStations and handleFailure, and
 * tapping a station replaces this fragment with a TimetableFragment on the back stack. The binding
 * is only usable between onCreateView and onDestroyView.
 */
package app.stations

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.common.bindLineBadge
import app.common.bindModeIcon
import app.util.observe
import app.departures.SpacingDecoration
import base.ScheduleBaseFragment
import app.util.JourneyUtils
import views.setIndeterminateTint
import app.schedule.ui.StationAdapter
import app.aroundme.ui.TimetableFragment
import androidx.core.os.bundleOf
import landador.io.Failure
import views.ViewUtils
import app.transit.LineModel
import app.transit.StationModel
import fonts.FontFamily
import fonts.FontWeight
import app.ui.color.UiColor
import androidx.core.os.BundleCompat
import views.tint
import views.fadeIn
import views.fadeOut
import views.hide
import android.view.accessibility.AccessibilityNodeInfo
import views.show
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.button.MaterialButton
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType
import schedule.model.AnalyticsCategory
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleFragmentStationsBinding

/**
 * Expects arguments holding a LineModel under KEY_LINE_MODEL and, optionally, a station id under
 * KEY_EXCLUDED_STATION_ID.
 */
class StationsFragment : ScheduleBaseFragment() {
    private var _binding: LandadorScheduleFragmentStationsBinding? = null
    private lateinit var lineModel: LineModel
    /**
     * Id of the station left out of the shown list; null when the argument is absent.
     */
    internal var excludedStationId: String? = null
    private lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, so viewModelFactory must already be set by onAttach when
     * this is read.
     */
    internal val viewModel: StationsViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The !! throws if the session component has not been set up before the fragment attaches.
        val scheduleComponent = SessionHolder.instance.component!!
        viewModelFactory = scheduleComponent.providesViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        applyEdgeToEdge()
        setStatusBarColor(theme.requirePrimary().color)

        val view = inflater.inflate(R.layout.landador_schedule_fragment_stations, container, false)
        // Looks up every required child view; the id of the first missing one is reported
        var missingId = R.id.card_view_stations_search
        // A return@bind leaves only this block, skipping the binding and falling through to the
        // throw below; views not kept in variables must still exist.
        run bind@{
            ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@bind
            missingId = R.id.clearable_edit_text_stations_search
            val searchEditText =
                ViewBindings.findChildViewById<ClearableEditText>(view, missingId) ?: return@bind
            missingId = R.id.content_loading_progress_bar_stations
            val progressBar =
                ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, missingId) ?: return@bind
            missingId = R.id.frame_layout_stations_line
            val lineLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind
            missingId = R.id.image_button_stations_back
            val backButton =
                ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@bind
            missingId = R.id.image_view_stations_line
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.image_view_stations_line_disruption
            val disruptionImage = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.image_view_stations_mode
            val modeImage = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.linear_layout_stations_search
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.material_button_stations_reload
            val reloadButton = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
            missingId = R.id.recycler_view_stations
            val stationsRecycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
            missingId = R.id.text_view_stations_empty_state
            val emptyStateText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.text_view_stations_line
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.text_view_stations_line_name
            val lineNameText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.view_stations_background
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.view_stations_line
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
            missingId = R.id.view_stations_mode_line_accessibility
            val accessibilityView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind

            _binding =
                LandadorScheduleFragmentStationsBinding(
                    view as ConstraintLayout,
                    searchEditText,
                    progressBar,
                    lineLayout,
                    backButton,
                    disruptionImage,
                    modeImage,
                    reloadButton,
                    stationsRecycler,
                    emptyStateText,
                    lineNameText,
                    accessibilityView,
                )

            // A complete lookup returns here, so the code after the block runs only when a view is
            // missing.
            return binding.rootGroup
        }
        // getResourceName gives the full package:type/entry name, which makes the exception
        // message readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The cast throws if no LineModel was passed under KEY_LINE_MODEL.
        lineModel = BundleCompat.getParcelable(requireArguments(), KEY_LINE_MODEL, LineModel::class.java) as LineModel
        excludedStationId = requireArguments().getString(KEY_EXCLUDED_STATION_ID)
        // Observers are registered before the load further down is started, so its result reaches
        // handleFailure or handleStations.
        observe(viewModel.errorChannel, ::handleFailure)
        observe(viewModel.stationsLiveData, ::handleStations)
        binding.apply {
            rootGroup.setBackgroundColor(theme.requirePrimary().color)

            // marginTop carries the back action and a fixed tint.
            marginTop.apply {
                tint(UiColor("#2F2F2F").color)
                setOnClickListener { onBackButtonClicked() }
            }
            // The spoken label is the stations-of prefix plus the line string. Its code part gets
            // ". " and the disruption level name appended only when the level exceeds
            // LEVEL_DISRUPTION and traffic mode is on; otherwise it is the bare code, for example
            // "12".
            captionView.apply {
                contentDescription =
                    captionView.context.getString(R.string.accessibility_stations_of) + " " +
                    captionView.context.getString(
                        R.string.accessibility_line,
                        lineModel.commercialModeName,
                        String.format(
                            "%s%s",
                            lineModel.code,
                            if (lineModel.disruptionLevel > LEVEL_DISRUPTION &&
                                configuration.features.trafficMode
                            ) {
                                ". " + DisplayHelpers.disruptionLevelName(
                                    captionView.context,
                                    lineModel.disruptionLevel,
                                )
                            } else {
                                ""
                            },
                        ),
                    )
                // Moves accessibility focus here so the label is announced when the screen opens.
                performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            }
            marginStart.bindModeIcon(
                physicalModeId = lineModel.physicalModeId,
                commercialModeId = lineModel.commercialModeId,
            )

            footerView.bindLineBadge(
                code = lineModel.code,
                commercialModeId = lineModel.commercialModeId,
                color = lineModel.color,
                textColor = lineModel.textColor,
            )
            // The line name is shown only for commercial modes listed in the lineName feature; a
            // null feature or null mode list hides it.
            subtitleText.apply {
                if (configuration.features.lineName?.allowedCommericalModes?.contains(lineModel.commercialModeId) ==
                    true
                ) {
                    text = lineModel.name
                    show()
                } else {
                    hide()
                }
            }
            // Uses the same disruption condition as the spoken label, so the icon appears exactly
            // when the label names a level; the tint comes from the configured color for that
            // level.
            marginBottom.apply {
                if (lineModel.disruptionLevel > LEVEL_DISRUPTION &&
                    configuration.features.trafficMode
                ) {
                    setImageDrawable(DisplayHelpers.disruptionLevelIcon(context, lineModel.disruptionLevel))
                    tint(configuration.getColorForKey(lineModel.disruptionLevel))
                    show()
                } else {
                    hide()
                }
            }

            bodyGroup.apply {
                setFont(
                    configuration.loadTypeface(
                        context,
                        FontFamily.ALPHANUMERIC,
                        FontWeight.REGULAR,
                    ),
                )
                // Clearing the search reloads the full list for the line and shows the loading
                // indicator again.
                setOnClearText {
                    headerView.fadeIn()
                    viewModel.loadStations(lineModel.id)
                }
                // Every text change runs the search filter on the new text.
                setAfterTextChangedListener { it.filterStations() }
                // Gaining focus stops any scroll in progress, and the scroll listener below clears
                // this focus, so the two don't act at the same time.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        binding.paddingTop.stopScroll()
                    }
                }
            }

            headerView.apply {
                setIndeterminateTint(
                    theme.requirePrimary().color,
                )
            }

            // The reload button takes the primary contrast color for icon and text and the
            // secondary color for its stroke.
            marginEnd.apply {
                setIconTint((ColorStateList.valueOf(theme.requirePrimary().contrastTextColor)))
                typeface =
                    configuration.loadTypeface(
                        context,
                        FontFamily.ALPHANUMERIC,
                        FontWeight.SEMI_BOLD,
                    )
                setTextColor(theme.requirePrimary().contrastTextColor)
                ViewUtils.setStrokeColor(this, theme.requireSecondary().color)
            }

            paddingTop.apply {
                adapter = StationAdapter(lineModel, this@StationsFragment)
                // The guard keeps the spacing decoration from being added twice if this
                // RecyclerView is set up again.
                if (itemDecorationCount == 0) {
                    addItemDecoration(SpacingDecoration())
                }
                setOnScrollChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int ->
                    binding.bodyGroup.clearFocus()
                }
            }
            val stationList = viewModel.stationsLiveData.value

            // Cached stations are reused only when they belong to this line. The view model
            // outlives the view, so coming back from TimetableFragment lands in the else branch.
            // Otherwise a load needs a connection and a non-empty line id, and either failure
            // shows the connection message.
            if (stationList == null || lineModel.id != viewModel.lineIdLiveData.value) {
                if (JourneyUtils.hasActiveInternetConnection(requireContext())) {
                    if (lineModel.id.isNotEmpty()) {
                        headerView.fadeIn()
                        viewModel.loadStations(lineModel.id)
                    } else {
                        showErrorState(true, true)
                    }
                } else {
                    showErrorState(true, true)
                }
            } else {
                handleStations(stationList)
            }
        }

        // Reports the screen as shown once each time the view is created.
        scheduleListener?.update(ScheduleType.STATIONS, AnalyticsAction.SHOW, null, null)
    }

    private fun String.filterStations() =
        StationSearchFilter(this@StationsFragment, StationSearchFilter.MODE_SEARCH)(this)

    /**
     * Hides the spinner and shows the list without the excluded station. For example, with
     * excludedStationId "S2" and stations S1, S2, S3, the adapter gets S1 and S3.
     */
    private fun handleStations(stations: List<StationModel>) {
        binding.apply {
            headerView.fadeOut()

            paddingTop.apply {
                (adapter as StationAdapter).setStations(
                    stations.filter { it.id != excludedStationId },
                )
                fadeIn()
            }
        }
    }

    /** A failed load shows the error message with the reload button. */
    private fun handleFailure(failure: Failure) = showErrorState(true, false)

    /** A station opens the departures of the line there. */
    fun onStationClick(station: StationModel) {
        val fragment = TimetableFragment().apply {
            // The line key equals KEY_LINE_MODEL, so the same LineModel is handed on with the
            // chosen station.
            arguments = bundleOf(
                "schedule:arg:lineModel" to this@StationsFragment.lineModel,
                "schedule:arg:stationModel" to station
            )
        }
        // Replacing the container and adding to the back stack lets back return here, where the
        // cached list is shown again.
        parentFragmentManager.beginTransaction().replace(ViewUtils.containerId(requireView()), fragment).addToBackStack(null).commit()
    }

    /**
     * With showState false, only the message and reload button fade out. With true, the spinner
     * and list are hidden and the message is chosen: the connection text when isConnectionProblem
     * is set, the reload text otherwise.
     */
    private fun showErrorState(
        showState: Boolean,
        isConnectionProblem: Boolean,
    ) {
        binding.apply {
            val reloadBtn = marginEnd
            val emptyText = titleText

            if (showState) {
                headerView.fadeOut()
                paddingTop.let { if (it.isShown) it.hide() }
                emptyText.apply {
                    setText(
                        context.getString(
                            if (isConnectionProblem) {
                                R.string.no_result_check_connection
                            } else {
                                R.string.problem_occurred_reload_button
                            },
                        ),
                    )
                    fadeIn()
                }

                reloadBtn.apply {
                    // The listener is set again each time the error shows. A tap restarts the
                    // load, fades the error state out, hides the button and brings the list back
                    // while the spinner runs.
                    setOnClickListener {
                        viewModel.loadStations(lineModel.id)

                        headerView.fadeIn()
                        showErrorState(false, false)
                        this@apply.hide()
                        binding.paddingTop.fadeIn()
                    }
                    fadeIn()
                }
            } else {
                emptyText.fadeOut()
                reloadBtn.fadeOut()
            }
        }
    }

    /**
     * Throws when read outside the onCreateView to onDestroyView window, since _binding is null
     * then.
     */
    internal val binding: LandadorScheduleFragmentStationsBinding get() = _binding as LandadorScheduleFragmentStationsBinding

    private fun onBackButtonClicked() {
        // The tap is reported before navigating back.
        scheduleListener?.update(ScheduleType.STATIONS, AnalyticsAction.TAP, AnalyticsCategory.BACK, ElementType.BUTTON)
        super.onBackPressed()
    }

    companion object {
        const val KEY_LINE_MODEL = "schedule:arg:lineModel"
        const val KEY_EXCLUDED_STATION_ID = "schedule:arg:excludedStationId"
        /**
         * Disruption levels above this value drive both the spoken disruption name and the
         * disruption icon.
         */
        const val LEVEL_DISRUPTION = 100
    }
}
