package ridesharing

import android.content.Context
import android.os.Bundle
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import javax.inject.Provider
import app.journey.config.AnalyticsScreen
import app.journey.config.ComponentType
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.journey.extensions.toJourneySections
import app.journey.extensions.toSpeedInfo
import app.journey.extensions.toUserZone
import app.journey.model.RidesharingModel
import app.lifecycle.observeNonNull
import app.ui.base.PortraitFragment
import app.ui2.SpacingItemDecoration
import fonts.FontFamily
import fonts.FontWeight
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import app.util.setItemClickListener
import app.ui.text.applyFont
import app.ui.util.getParcelableCompat
import app.ui.util.setTintColor
import app.ui.util.toJourneyModel
import app.ui.view.makeVisible
import app.ui.view.setBackgroundTintColorCompat
import app.ui.view.setTextColorCompat
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R
import journey.databinding.NavitiaJourneyFragmentRidesharingBinding
import journey.mapper.mapJourney
import journey.repository.JourneyRepositoryImpl
import journey.request.JourneysRequestParams
import journey.request.PageRepository
import journey.request.RidesharingFailure
import journey.ridesharing.RidesharingAdapter
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Failure
import org.joda.time.DateTime
import kotlin.math.roundToInt

/**
 * Fragment listing ridesharing offers for one cached journey. When accessibility is switched on or
 * off it redraws the list rows.
 */
class RidesharingFragment : PortraitFragment(), AccessibilityManager.AccessibilityStateChangeListener {

    private var _binding: NavitiaJourneyFragmentRidesharingBinding? = null
    /**
     * Throws if read before onCreateView has set the binding.
     */
    val binding: NavitiaJourneyFragmentRidesharingBinding
        get() = _binding as NavitiaJourneyFragmentRidesharingBinding
    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel: RidesharingViewModel by viewModels { viewModelFactory }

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
        viewModelFactory = (JourneySdk.instance.journeyComponent.dependencyProvider as Provider).get() as ViewModelProvider.Factory
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        setStatusBarColor(journeyConfig.colors.statusBarColor)
        lockPortraitOrientation()
        val rootView = inflater.inflate(R.layout.landador_journey_fragment_ridesharing, container, false)

        // Error thrown when a required child view is missing from the inflated layout
        fun missingViewError(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each required child is looked up by ID. A layout without it fails right away, with the
        // resource name in the message.
        val cardViewRidesharingShortJourney = ViewBindings.findChildViewById<CardView>(rootView, R.id.card_view_ridesharing_short_journey)
            ?: throw missingViewError(R.id.card_view_ridesharing_short_journey)
        val imageButtonRidesharingOffersBack = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.image_button_ridesharing_offers_back)
            ?: throw missingViewError(R.id.image_button_ridesharing_offers_back)
        val journeyItem = ViewBindings.findChildViewById<View>(rootView, R.id.include_ridesharing_short_journey)
            ?: throw missingViewError(R.id.include_ridesharing_short_journey)
        // The included short-journey layout gets its own binding, which is passed to the root
        // binding.
        val journeyItemBinding = NavitiaJourneyFragmentRidesharingBinding.bind(journeyItem)
        val linearLayoutRidesharingFatalError = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.linear_layout_ridesharing_fatal_error)
            ?: throw missingViewError(R.id.linear_layout_ridesharing_fatal_error)
        val materialBackFatalErrorButton = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.material_button_ridesharing_fragment_fatal_error_back)
            ?: throw missingViewError(R.id.material_button_ridesharing_fragment_fatal_error_back)
        val recyclerViewRidesharing = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recycler_view_ridesharing)
            ?: throw missingViewError(R.id.recycler_view_ridesharing)
        val textViewRidesharingOffersTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.text_view_ridesharing_offers_title)
            ?: throw missingViewError(R.id.text_view_ridesharing_offers_title)
        // This view is only checked for presence. It is not kept in the binding.
        ViewBindings.findChildViewById<View>(rootView, R.id.view_ridesharing_offers_background)
            ?: throw missingViewError(R.id.view_ridesharing_offers_background)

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
        // These string arguments are cast to non-null String, so the fragment throws if the caller
        // leaves out any of these keys.
        fromId = requireArguments().getString("journey:arg:fromId") as String
        fromLabel = requireArguments().getString("journey:arg:fromLabel") as String
        journeyId = requireArguments().getString("journey:arg:journeyId") as String
        toId = requireArguments().getString("journey:arg:toId") as String
        toLabel = requireArguments().getString("journey:arg:toLabel") as String
        travelId = requireArguments().getString("journey:arg:travelId") as String
        // Throws if the serializable argument is absent or of another type.
        viewModel.departureDateTime = requireArguments().getSerializable("journey:arg:initialRequestDateTime") as DateTime
        // getBoolean gives false when the key is absent.
        viewModel.isNow = requireArguments().getBoolean("journey:arg:initialRequestDateTimeisNow")
        viewModel.dataFreshness = requireArguments().getSerializable("journey:arg:initialRequestDataFreshness") as ScheduleMode
        // Falls back to an empty request when none was passed.
        viewModel.journeysRequest = getParcelableCompat(requireArguments(), "journey:arg:JourneysRequest", JourneysRequest::class.java) ?: JourneysRequest()
        // Moves the request time to the user's zone. A null dateTime stays null.
        viewModel.journeysRequest.dateTime = viewModel.journeysRequest.dateTime?.toUserZone()
        viewModel.journeysRequestParams = getParcelableCompat(requireArguments(), "journey:arg:journeysRequestParams", JourneysRequestParams::class.java) ?: JourneysRequestParams()

        binding.root.setBackgroundColor(journeyConfig.colors.primaryColor)
        binding.imageButtonRidesharingOffersBack.setTintColor(journeyConfig.colors.onPrimaryColor)
        binding.imageButtonRidesharingOffersBack.setOnClickListener { onBackTapped() }
        binding.textViewRidesharingOffersTitle.text = journeyModel.getTitle(applyFont(journeyModel, binding.textViewRidesharingOffersTitle.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD, binding.textViewRidesharingOffersTitle), PageRepository.RIDESHARING)

        binding.textViewRidesharingOffersTitle.setTextColor(journeyConfig.colors.onPrimaryColor)

        binding.recyclerViewRidesharing.adapter = RidesharingAdapter(this)
        // Spacing decoration with the values 1 and 8, added through the if-none helper.
        binding.recyclerViewRidesharing.addItemDecorationIfNone(SpacingItemDecoration(1, 8))
        binding.recyclerViewRidesharing.applyEdgeEffect(journeyConfig.colors.primaryColor)
        binding.recyclerViewRidesharing.setItemClickListener {
            journeySelectionListener?.onSelected(
                AnalyticsScreen.RIDESHARING_OFFERS,
                AnalyticsAction.SCROLL,
                ComponentType.LIST,
                ElementType.LIST
            )
        }

        binding.linearLayoutRidesharingFatalError.makeVisible()
        binding.materialButtonRidesharingFragmentFatalErrorBack.setBackgroundTintColorCompat(journeyConfig.colors.primaryColor)
        binding.materialButtonRidesharingFragmentFatalErrorBack.setTextColorCompat(journeyConfig.colors.onPrimaryColor)
        binding.materialButtonRidesharingFragmentFatalErrorBack.setOnClickListener { navigateBack() }

        // Observers are registered before the model is set below, so handleRidesharing receives
        // that value.
        observeNonNull(viewModel.ridesharingModel, ::handleRidesharing)
        observeNonNull(viewModel.errorChannel, ::handleFailure)

        // Ridesharing journey is read from the journeys already cached by the repository
        val journeyRepository = viewModel.fetchRidesharingUseCase.repository as JourneyRepositoryImpl
        // The journey is found only if the cache holds it under the current request key and this
        // journeyId. Otherwise the result is null.
        val cachedJourney = journeyRepository.journeysCache.find(journeyRepository.requestKey(), journeyId)
        val journeyResponse = cachedJourney?.journey
        // Both the cache entry and its journey must be present to build a model.
        val ridesharingJourney = if (cachedJourney != null && journeyResponse != null) {
            mapJourney(journeyResponse, cachedJourney.disruptions, cachedJourney.context, cachedJourney.tickets, false)
        } else {
            null
        }
        if (ridesharingJourney != null) {
            // Calories are bikeDuration × 0.11442857142857142 + walkingDuration ×
            // 0.071625714285714, rounded to a whole number. For example, 600 and 300 give 68.657 +
            // 21.488 = 90.145, which becomes "90".
            viewModel.ridesharingModel.value = RidesharingModel(
                offers = ridesharingJourney.offers.map { offer ->
                    offer.toJourneyModel()
                },
                fullJourneyContent = ridesharingJourney.sections.toJourneySections(),
                arrivalDateTime = ridesharingJourney.arrivalDateTime,
                departureDateTime = ridesharingJourney.departureDateTime,
                speedInfoContent = ridesharingJourney.price.toSpeedInfo(),
                caloriesContent = (ridesharingJourney.bikeDuration * 0.11442857142857142 + ridesharingJourney.walkingDuration * 0.071625714285714).roundToInt().toString(),
                carbonContent = ridesharingJourney.carbonContent
            )
        } else {
            // No cached journey, so a failure with a reason is reported and no model is set.
            val failure: Failure = RidesharingFailure()
            failure.reason = "unable to fetch ridesharing journey"
            viewModel.reportFailure(failure)
        }

        // The SHOW analytics event is sent on every view creation, whether or not the journey was
        // found.
        journeySelectionListener?.onSelected(
            AnalyticsScreen.RIDESHARING_OFFERS,
            AnalyticsAction.SHOW,
            null,
            null
        )
    }

    /**
     * Every row is redrawn on each new model.
     */
    private fun handleRidesharing(ridesharing: RidesharingModel) {
        (binding.recyclerViewRidesharing.adapter as RidesharingAdapter).notifyDataSetChanged()
    }

    /**
     * Any failure shows the fatal error layout. The failure's details are not read.
     */
    private fun handleFailure(failure: Failure) {
        binding.linearLayoutRidesharingFatalError.visibility = View.VISIBLE
    }

    private fun navigateBack() {
        super.clearStack()
    }

    private fun onBackTapped() {
        // The back-tap analytics event is sent before navigating away.
        journeySelectionListener?.onSelected(
            AnalyticsScreen.RIDESHARING_OFFERS,
            AnalyticsAction.TAP,
            component = ComponentType.BACK,
            ElementType.BUTTON
        )

        navigateBack()
    }

    /**
     * Rows are redrawn so they reflect the new accessibility state.
     */
    override fun onAccessibilityStateChanged(enabled: Boolean) {
        (binding.recyclerViewRidesharing.adapter as RidesharingAdapter).notifyDataSetChanged()
    }
}
