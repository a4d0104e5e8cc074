/*
 * Shows one ridesharing journey, read from the cache of journeys that earlier searches stored, as
 * a summary card above a list of offers, and opens a chosen offer in a browser. onAttach sets up
 * the view-model factory, onCreateView builds the view binding by hand, and onViewCreated copies
 * the arguments into fields and the view model, styles the views, starts observing, and then
 * either posts a RidesharingModel or reports a RidesharingFailure. handleRidesharing fills the
 * card and the list from that model, and handleFailure reveals the error panel. Analytics events
 * go through journeySelectionListener. An accessibility listener, live between onStart and onStop,
 * redraws the list.
 */
package ridesharing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import javax.inject.Provider
import app.autocompletion.toJourney
import app.chart.ProgressDialog
import app.coroutine2.JourneyRepository
import app.journey.config.JourneyRouteState
import app.journey.config.ComponentType
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.journey.extensions.toUserZone
import app.journey.model.RidesharingModel
import app.journey.model.SectionModel
import app.mapview.MapHelper
import app.mapview.MapHelper.Companion.populateJourneySections
import com.garlato.landador.sdk.engine.design.di.ViewModelFactory
import com.google.android.gms.internal.measurement.DisplayHelpers
import journey.usecase.FetchRidesharingUseCase
import mapsupport.toPriceModel
import app.lifecycle.observeNonNull
import app.ui.base.PortraitFragment
import app.ui2.SpacingItemDecoration
import fonts.FontFamily
import fonts.FontWeight
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import app.util.setItemClickListener
import app.ui.text.applyFont
import tint.setTintColor
import views.ViewUtils
import views.hide
import views.setBackgroundTint
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R
import journey.databinding.LandadorJourneyViewRidesharingJourneyBinding
import journey.databinding.NavitiaJourneyFragmentRidesharingBinding
import journey.request.JourneysRequestParams
import journey.request.ServiceModeRequest
import journey.request.RidesharingFailure
import journey.ridesharing.RidesharingAdapter
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Failure
import org.joda.time.DateTime
import kotlin.math.roundToInt

class RidesharingFragment : PortraitFragment(), AccessibilityManager.AccessibilityStateChangeListener {

    /** What an offer card asks of the screen. */
    interface Actions {
        /**
         * Offer rows call this with the offer's link; the fragment's switchToWeb decides between
         * the redirection dialog and a direct browser launch.
         */
        fun switchToWeb(url: String)
    }

    /**
     * The getter reads journeyPrefs again on each access, and every caller uses ?., so when no
     * listener is present the analytics event is skipped.
     */
    val journeySelectionListener get() = journeyPrefs

    /**
     * Handed to RidesharingAdapter in onViewCreated; it only forwards to switchToWeb on this
     * fragment.
     */
    private val actions = object : Actions {
        override fun switchToWeb(url: String) = this@RidesharingFragment.switchToWeb(url)
    }

    /**
     * Set once in onCreateView; every view access goes through binding below.
     */
    private var _binding: NavitiaJourneyFragmentRidesharingBinding? = null
    /**
     * The cast throws if binding is read while _binding is still null, so nothing may touch
     * binding before onCreateView has run.
     */
    val binding: NavitiaJourneyFragmentRidesharingBinding
        get() = _binding as NavitiaJourneyFragmentRidesharingBinding
    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel: RidesharingViewModel by viewModels { viewModelFactory }

    /**
     * These six stay empty until onViewCreated fills them from the arguments; journeyId selects
     * the cached journey and travelId is passed to toJourney.
     */
    private var fromId = ""
    private var fromLabel = ""
    private var toId = ""
    private var toLabel = ""
    private var travelId = ""
    private var journeyId = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The viewModels delegate is lazy, so this factory must be set before viewModel is first
        // read. onAttach runs before onViewCreated reads it.
        // The repository reads back the journeys that the searches kept in the app's files.
        val appContext = context.applicationContext
        // The map has a single entry, and each time the provider runs it builds a new use case
        // around a new JourneyRepository that holds the application context.
        viewModelFactory = ViewModelFactory(mapOf<Class<out ViewModel>, Provider<ViewModel>>(RidesharingViewModel::class.java to Provider<ViewModel> {
            RidesharingViewModel(FetchRidesharingUseCase(JourneyRepository().apply { this.context = appContext }))
        }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Status bar colour and portrait lock are applied before the layout is inflated.
        setStatusBarColor(journeyConfig.main().statusBar)
        lockPortraitOrientation()
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.landador_journey_fragment_ridesharing, container, false)

        // Error thrown when a required child view is missing from the inflated layout
        fun missingViewError(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each required child is looked up by ID, and a missing one aborts with the error above,
        // which names the resource.
        val cardViewRidesharingShortJourney = ViewBindings.findChildViewById<CardView>(rootView, R.id.card_view_ridesharing_short_journey)
            ?: throw missingViewError(R.id.card_view_ridesharing_short_journey)
        val imageButtonRidesharingOffersBack = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.image_button_ridesharing_offers_back)
            ?: throw missingViewError(R.id.image_button_ridesharing_offers_back)
        val journeyItem = ViewBindings.findChildViewById<View>(rootView, R.id.include_ridesharing_short_journey)
            ?: throw missingViewError(R.id.include_ridesharing_short_journey)
        val journeyItemBinding = LandadorJourneyViewRidesharingJourneyBinding.bind(journeyItem)
        val linearLayoutRidesharingFatalError = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.linear_layout_ridesharing_fatal_error)
            ?: throw missingViewError(R.id.linear_layout_ridesharing_fatal_error)
        val materialBackFatalErrorButton = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.material_button_ridesharing_fragment_fatal_error_back)
            ?: throw missingViewError(R.id.material_button_ridesharing_fragment_fatal_error_back)
        val recyclerViewRidesharing = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recycler_view_ridesharing)
            ?: throw missingViewError(R.id.recycler_view_ridesharing)
        val textViewRidesharingOffersTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.text_view_ridesharing_offers_title)
            ?: throw missingViewError(R.id.text_view_ridesharing_offers_title)
        // This background view is only checked for presence; it is not stored or passed to the
        // binding.
        ViewBindings.findChildViewById<View>(rootView, R.id.view_ridesharing_offers_background)
            ?: throw missingViewError(R.id.view_ridesharing_offers_background)

        // The arguments follow the binding constructor's parameter order, and the root cast fails
        // unless the layout's root is a ConstraintLayout.
        _binding = NavitiaJourneyFragmentRidesharingBinding(
            rootView as ConstraintLayout,
            cardViewRidesharingShortJourney,
            imageButtonRidesharingOffersBack,
            journeyItemBinding,
            linearLayoutRidesharingFatalError,
            materialBackFatalErrorButton,
            recyclerViewRidesharing,
            textViewRidesharingOffersTitle
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every string argument is required: the cast to String throws when a key is absent, and
        // the same holds for the DateTime and ScheduleMode casts below.
        fromId = requireArguments().getString("journey:arg:fromId") as String
        fromLabel = requireArguments().getString("journey:arg:fromLabel") as String
        journeyId = requireArguments().getString("journey:arg:journeyId") as String
        toId = requireArguments().getString("journey:arg:toId") as String
        toLabel = requireArguments().getString("journey:arg:toLabel") as String
        travelId = requireArguments().getString("journey:arg:travelId") as String
        viewModel.departureDateTime = requireArguments().getSerializable("journey:arg:initialRequestDateTime") as DateTime
        // An absent flag reads as false.
        viewModel.isNow = requireArguments().getBoolean("journey:arg:initialRequestDateTimeisNow")
        viewModel.dataFreshness = requireArguments().getSerializable("journey:arg:initialRequestDataFreshness") as ScheduleMode
        // The request and its params are optional arguments; when either is missing a default
        // instance takes its place.
        viewModel.journeysRequest = MapHelper.getParcelableCompat(requireArguments(), "journey:arg:journeysRequest", JourneysRequest::class.java) as JourneysRequest? ?: JourneysRequest()
        // Because the argument replaces the request the view model built in its init block, the
        // date is converted to the user's zone again here; a null date stays null.
        viewModel.journeysRequest.dateTime = viewModel.journeysRequest.dateTime?.toUserZone()
        viewModel.journeysRequestParams = MapHelper.getParcelableCompat(requireArguments(), "journey:arg:journeysRequestParams", JourneysRequestParams::class.java) as JourneysRequestParams? ?: JourneysRequestParams()

        binding.root.setBackgroundColor(journeyConfig.colors.primaryColor)
        binding.imageButtonRidesharingOffersBack.setTintColor(journeyConfig.colors.onPrimary)
        binding.imageButtonRidesharingOffersBack.setOnClickListener { onBackTapped() }
        // The title is built by journeyModel for the ridesharing mode, using a font applied to the
        // title view.
        binding.textViewRidesharingOffersTitle.text = journeyModel.getJourneyTitle(applyFont(journeyModel, binding.textViewRidesharingOffersTitle.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD, binding.textViewRidesharingOffersTitle), ServiceModeRequest.RIDESHARING)

        binding.textViewRidesharingOffersTitle.setTextColor(journeyConfig.colors.onPrimary)

        binding.recyclerViewRidesharing.adapter = RidesharingAdapter(actions)
        binding.recyclerViewRidesharing.addItemDecorationIfNone(SpacingItemDecoration(1, 8))
        binding.recyclerViewRidesharing.applyEdgeEffect(journeyConfig.colors.primaryColor)
        // A tap on any row only reports a SCROLL event on the list; the row click does nothing
        // else here.
        binding.recyclerViewRidesharing.setItemClickListener {
            journeySelectionListener?.onSelected(
                JourneyRouteState.RIDESHARING_OFFERS,
                AnalyticsAction.SCROLL,
                ComponentType.LIST,
                ElementType.LIST
            )
        }

        // The error panel starts hidden, and only handleFailure reveals it.
        binding.linearLayoutRidesharingFatalError.hide()
        binding.materialButtonRidesharingFragmentFatalErrorBack.setBackgroundTint(journeyConfig.colors.primaryColor)
        binding.materialButtonRidesharingFragmentFatalErrorBack.setTextColor(journeyConfig.colors.onPrimary)
        // This back path calls navigateBack directly and records no analytics, unlike the header
        // back button.
        binding.materialButtonRidesharingFragmentFatalErrorBack.setOnClickListener { navigateBack() }

        // Only non-null values reach the handlers; ridesharingModel drives rendering and
        // errorChannel drives the error panel.
        observeNonNull(viewModel.ridesharingModel, ::handleRidesharing)
        observeNonNull(viewModel.errorChannel, ::handleFailure)

        // Ridesharing journey is read from the journeys already cached by the repository
        val journeyRepository = viewModel.fetchRidesharingUseCase.repository
        // The journey is found only if the cache holds this journeyId. Otherwise the result is
        // null.
        val cachedJourney = journeyRepository.journeyCache.findByJourneyId(requireContext(), journeyId)
        // A journey is built only when both the cache entry and its journey exist; the entry's
        // disruptions and a false flag go with it.
        val journeyResponse = cachedJourney?.journey
        val ridesharingJourney = if (cachedJourney != null && journeyResponse != null) {
            journeyResponse.toJourney(journeyId, travelId, cachedJourney.disruptions, false)
        } else {
            null
        }
        if (ridesharingJourney != null) {
            // Offers are mapped one by one into list models. For calories, bikeDuration 600 and
            // walkingDuration 300 give 68.657 + 21.488 = 90.145, which rounds to 90 and is stored
            // as the string "90".
            viewModel.ridesharingModel.value = RidesharingModel(
                ridesharingOffers = ridesharingJourney.offers.mapTo(ArrayList()) { offer ->
                    MapHelper.ridesharingOfferDomainToJourneyModel(offer)
                },
                sections = mapper.toJourney(ridesharingJourney).sections,
                endTime = ridesharingJourney.endTime,
                startTime = ridesharingJourney.startTime,
                price = ridesharingJourney.price.toPriceModel(),
                calorie = (ridesharingJourney.bikeDuration * 0.11442857142857142 + ridesharingJourney.walkingDuration * 0.071625714285714).roundToInt().toString(),
                carbon = ridesharingJourney.carbon
            )
        } else {
            // handleFailure acts only on this failure type, so the error panel appears when no
            // cached journey is found.
            val failure: Failure = RidesharingFailure()
            failure.reason = "unable to fetch ridesharing journey"
            viewModel.reportFailure(failure)
        }

        // A SHOW event is sent each time the view is created, whether or not the journey was
        // found.
        journeySelectionListener?.onSelected(
            JourneyRouteState.RIDESHARING_OFFERS,
            AnalyticsAction.SHOW,
            null,
            null
        )
    }

    /**
     * Shows the journey's summary and its offers; every row is redrawn on each new model.
     */
    private fun handleRidesharing(ridesharing: RidesharingModel) {
        // The first block gives the whole screen one accessibility description of the summary,
        // including start and end times, sections, price, carbon and calories, each shown or not
        // according to journeyModel's feature flags.
        apply {
            ridesharing.run {
                binding.root.run {
                    contentDescription = DisplayHelpers.journeyDescription(
                        this.context,
                        null,
                        ridesharing.calorie,
                        ridesharing.carbon,
                        ridesharing.endTime,
                        ridesharing.sections,
                        ridesharing.price,
                        journeyModel.features.showCarbon,
                        journeyModel.features.showCalories,
                        journeyModel.features.showPrice,
                        ridesharing.startTime,
                        true
                    )
                }
            }
        }.apply {
            // The second block fills the summary card row by row, then refreshes the offer list.
            journeyModel.run {
                binding.content.run {
                    // Sections.
                    sections.run {
                        // Old section views are removed first, so a repeated model replaces the
                        // sections instead of adding to them.
                        removeAllViews()
                        // Entries that are not SectionModel are dropped before the views are
                        // built.
                        populateJourneySections(ridesharing.sections.filterIsInstance<SectionModel>())
                    }
                    // Price.
                    price.run {
                        // Price is shown only when the feature is on and the model has a price;
                        // otherwise the row is hidden.
                        if (features.showPrice && ridesharing.price != null) {
                            val value = ridesharing.price!!.value
                            when (ridesharing.price!!.currency) {
                                "centime" -> {
                                    // A "centime" amount is divided by 100 and printed with two
                                    // decimals, and the euro sign goes after the number in
                                    // right-to-left layouts and before it otherwise.
                                    val valueAsString = String.format("%.2f", value / 100)
                                    val separator = "\u20ac"
                                    text = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) "$valueAsString$separator" else "$separator$valueAsString"
                                    ViewUtils.show(this)
                                }
                                else -> {
                                    // Any other currency is shown as the bare number with two
                                    // decimals and no symbol.
                                    text = String.format("%.2f", value)
                                    ViewUtils.show(this)
                                }
                            }
                        } else {
                            ViewUtils.hide(this)
                        }
                    }
                    // Carbon.
                    carbon.run {
                        // Any carbon value of -1.0 or below hides the row, even when the feature
                        // is on.
                        if (features.showCarbon && ridesharing.carbon > -1.0f) {
                            text = DisplayHelpers.carbonText(context, ridesharing.carbon)
                            ViewUtils.show(this)
                        } else {
                            ViewUtils.hide(this)
                        }
                    }
                    // Calories.
                    calories.run {
                        if (features.showCalories && ridesharing.calorie != null) {
                            text = context.getString(R.string.calorie_unit, ridesharing.calorie)
                            ViewUtils.show(this)
                        } else {
                            ViewUtils.hide(this)
                        }
                    }
                    // Duration.
                    duration.run {
                        // Duration has no feature flag; it is always coloured and filled from the
                        // start and end times.
                        setTextColor(journeyConfig.primaryColor)
                        text = DisplayHelpers.durationBetween(context, ridesharing.startTime, ridesharing.endTime, true)
                    }
                    // Disruption, warning and execution rows are always hidden on this card.
                    ViewUtils.hide(disruption)
                    ViewUtils.hide(warning)
                    ViewUtils.hide(execution)
                }
            }
            (binding.recyclerViewRidesharing.adapter as RidesharingAdapter).run {
                // The offer list is replaced whole, and every row is rebound.
                items.clear()
                items.addAll(ridesharing.ridesharingOffers)
                notifyDataSetChanged()
            }
        }
    }

    private fun handleFailure(failure: Failure) {
        apply {
            failure.run {
                // Only RidesharingFailure changes the screen. Any other failure is
                // ignored here.
                when (this) {
                    is RidesharingFailure -> {
                        // The failure's reason is logged as a warning under the "Journey" tag
                        // before the panel is shown.
                        Log.w("Journey", reason)
                        ViewUtils.show(binding.linearLayoutRidesharingFatalError)
                    }
                }
            }
        }
    }

    /**
     * Both back paths end here: the header button after its analytics event, and the error-panel
     * button directly.
     */
    private fun navigateBack() {
        super.clearStack()
    }

    private fun onBackTapped() {
        // A TAP event on the back button is recorded before leaving.
        journeySelectionListener?.onSelected(
            JourneyRouteState.RIDESHARING_OFFERS,
            AnalyticsAction.TAP,
            ComponentType.BACK,
            ElementType.BUTTON
        )

        navigateBack()
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so accessibility callbacks arrive only while the
        // fragment is started.
        requireContext().getSystemService(AccessibilityManager::class.java).addAccessibilityStateChangeListener(this)
    }

    override fun onStop() {
        // Removed before super.onStop, mirroring the registration order in onStart.
        requireContext().getSystemService(AccessibilityManager::class.java).removeAccessibilityStateChangeListener(this)
        super.onStop()
    }

    /**
     * When accessibility is switched on or off, every offer row is rebound so that it matches the
     * new state.
     */
    override fun onAccessibilityStateChanged(enabled: Boolean) {
        (binding.recyclerViewRidesharing.adapter as RidesharingAdapter).notifyDataSetChanged()
    }

    /**
     * Opens an offer on the partner's site, first through the redirection dialog unless the user
     * asked there not to see it again (RidesharingRedirectionListener keeps that choice).
     */
    fun switchToWeb(url: String) {
        // The redirection dialog is shown until this preference is stored as false; an absent key
        // counts as true.
        if (JourneySdk.getInstance().prefs.prefs.getBoolean("journey:key:showRidesharingRedirection", true)) {
            // The dialog receives the offer's URL.
            ProgressDialog(requireContext(), url).show()
        } else {
            try {
                // With the dialog turned off, the link opens straight away through an ACTION_VIEW
                // intent.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                // No installed app handles the link.
            }
        }
    }
}
