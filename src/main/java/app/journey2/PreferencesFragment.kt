/*
 * Lets the user edit journey search preferences: which transport categories are used, the traveler
 * type (slow, standard or fast walker, wheelchair or luggage) and the cycling speed. Each value
 * emitted by the shared preferences view model runs showPreferences, which loads the saved or
 * default values into the view model and then styles and wires every control from that state.
 * Category clicks and speed tabs write the view model's fields (lines, selectedModes,
 * travelerType, cyclingSpeed, lastTravelerType, startHour, endHour) and then call
 * updateApplyButtonState. Apply saves the choices and returns them as a fragment result; closing
 * returns a separate empty result.
 */
package app.journey2

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base.BaseViewModel
import app.journey.config.ConfigStyle
import app.journey.config.JourneyRouteState
import app.journey.model.PreferenceOption
import app.journey.model.PreferenceOptionGroup
import app.journey.model.SelectionEntry
import app.journey.model.TransportCategoryModel
import app.preferences2.TransportModeAdapter
import app.transit.util.toLineRoutes
import app.ui.base.PortraitFragment
import app.util.applyEdgeEffect
import app.util.disableItemAnimatorChangeAnimations
import app.util.observe
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.material.button.MaterialButton
import com.garlato.landador.sdk.ui.journey.databinding.LandadorJourneyFragmentPreferencesBinding
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import functions.Supplier
import journey.request.CyclingSpeed
import journey.request.JourneyPreferences
import landador.io.AnalyticsAction
import tint.setTintColor
import views.ViewUtils
import views.hide
import views.setBackgroundTint
import views.setRipple
import views.show
import views.afterMeasured
import views.hideIcon
import views.resetToggleButtons
import views.setBorderColor
import views.setButtonColor
import views.setInsets
import views.showIcon
import views.tint

class PreferencesFragment : PortraitFragment() {
    /**
     * Both view models are created lazily through viewModelFactory, so neither may be read before
     * onAttach has set it; reading one earlier makes the lateinit access throw.
     */
    val journeyViewModel by viewModels<JourneysViewModel> { viewModelFactory }
    // Shared with the journeys screen, which reads the saved preferences before each search.
    val preferencesViewModel by activityViewModels<PreferencesViewModel> { viewModelFactory }

    /**
     * Set once per attach in onAttach, before any view model delegate is read.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    var _binding: LandadorJourneyFragmentPreferencesBinding? = null

    /**
     * The cast fails while _binding is null, so binding is only usable between onCreateView and
     * onDestroyView.
     */
    val binding: LandadorJourneyFragmentPreferencesBinding
        get() = _binding as LandadorJourneyFragmentPreferencesBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = JourneysFragment.journeyViewModelFactory(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(colorScheme.value.statusBarColor)
        lockPortraitOrientation()
        // A binding is inflated only when none exists. onDestroyView clears it, so each new view
        // hierarchy gets a fresh binding.
        if (_binding == null) {
            _binding = LandadorJourneyFragmentPreferencesBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // The binding is dropped before super so no view reference outlives the view lifecycle.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = preferencesViewModel
        // Observing with viewLifecycleOwner stops updates when the view is destroyed. On each
        // emission the speed buttons and apply state are refreshed from the view model's current
        // fields first, then showPreferences reloads those fields from the emitted value and
        // restyles everything.
        viewLifecycleOwner.observe(viewModel.preferences) {
            updateCyclingSpeedButtons()
            updateWalkingSpeedButtons()
            updateApplyButtonState()
            showPreferences(it)
        }
    }

    /**
     * Shows the saved preferences, or the defaults when none were saved or they were saved for
     * another set of categories.
     */
    fun showPreferences(preferences: JourneyPreferences?) {
        val viewModel = preferencesViewModel
        // The categories come from the journeys view model; their isSelected flags are overwritten
        // below from the saved list.
        val transportCategories = journeyViewModel.categories

        // Default state: categories as toLineRoutes builds them from journeyModel, STANDARD
        // walking speed and STANDARD cycling speed. Reset and the mismatch branch both use it.
        val defaultSelection = {
            viewModel.lines = toLineRoutes(journeyModel.transportCategories)
            viewModel.travelerType = ConfigStyle.STANDARD
            viewModel.cyclingSpeed = CyclingSpeed.STANDARD
        }

        if (preferences != null) {
            // One Boolean per category in list order, as applyPreferences writes it, e.g. [true,
            // false, true] for three categories.
            val lines = preferences.transportCategorySelections
            // Saved selections are applied only when their count matches the current
            // categories. On a mismatch the saved preferences are cleared and defaults are used,
            // so stored flags are never paired with the wrong category.
            if (transportCategories.size != lines.size) {
                viewModel.deletePreferencesUseCase(BaseViewModel.generateUuid(), {}, null)
                defaultSelection.invoke()
            } else {
                // Each category takes the flag at its position, so with categories [Bus, Tram,
                // Bike] and saved [true, false, true], Tram ends up unchecked.
                transportCategories.forEach { category ->
                    category.isSelected = lines[transportCategories.indexOf(category)]
                }
                viewModel.lines = transportCategories
                viewModel.travelerType = preferences.travelerType
                viewModel.cyclingSpeed = preferences.cyclingSpeed
            }
        } else {
            defaultSelection.invoke()
        }

        // Keeps one entry only for categories that carry a bike or bike-sharing mode in any of the
        // four mode lists, keyed by the category's index in lines. For lines [Bus, Bike, Metro]
        // with Bike checked this yields {SelectionEntry(1, true)}; a list with no bike categories
        // yields an empty set, which hides the cycling section below.
        viewModel.selectedModes = viewModel.lines.mapIndexedNotNull { index, category ->
            val isBss = category.physicalModeIds.contains("physical_mode:Bike") ||
                    category.physicalModeIds.contains("physical_mode:BikeSharingService") ||
                    category.directPathModes.contains("bss") ||
                    category.directPathModes.contains("bike") ||
                    category.firstSectionModes.contains("bss") ||
                    category.firstSectionModes.contains("bike") ||
                    category.lastSectionModes.contains("bike") ||
                    category.lastSectionModes.contains("bss")
            if (isBss) SelectionEntry(index, category.isSelected) else null
        }.toSet()

        // Clearing both remembered types means the next bike check in onTransportCategoryClick
        // stores the type loaded here rather than one from an earlier load or a reset.
        viewModel.lastTravelerType = null
        viewModel.previousTravelerType = null

        val colors = colorScheme.value
        binding.linearLayoutPreferencesHeader.setBackgroundColor(colors.main().background)

        binding.imageButtonPreferencesClose.apply {
            this.setTintColor(colors.main().foreground)
            // Goes through the clearStack override, so the journeys screen receives the back
            // result and nothing is saved.
            this.setOnClickListener { clearStack() }
        }

        binding.textViewPreferencesTransportCategoriesTitle.apply {
            this.setTypeface(journeyModel.getFont(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
        }

        binding.recyclerViewPreferencesTransportCategories.apply {
            // The adapter passes untyped values, cast here to the row position and the new checked
            // state.
            val adapter2 = TransportModeAdapter { position, checked -> onTransportCategoryClick(position as Int, checked as Boolean) }
            adapter2.items.clear()
            // The adapter's items follow lines in the same order, so an adapter position, an index
            // into lines and SelectionEntry.index all refer to the same category.
            adapter2.items.addAll(preferencesViewModel.lines)
            adapter2.notifyDataSetChanged()
            this.setAdapter(adapter2)
            applyEdgeEffect(colors.main().background)
            disableItemAnimatorChangeAnimations()
        }

        binding.textViewPreferencesTravelerTypeTitle.apply {
            this.setTypeface(journeyModel.getFont(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
        }

        binding.materialButtonPreferencesTravelerTypeReducedMobility.apply {
            this.setTypeface(journeyModel.getFont(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
            this.setRipple(ColorHelpers.withAlpha(colors.main().background, 0.3f))
            // With selected false this only sets the content description; nothing is announced.
            announceTravelerTypeSelection(this, R.string.accessibility_wheelchair, ConfigStyle.WHEELCHAIR, false)
            // When the traveler type is WHEELCHAIR, the button gets the accent border and check
            // icon and both speed selectors are cleared, because travelerType cannot also hold a
            // walking speed. Otherwise the button gets a gray border and its check icon is hidden.
            if (preferencesViewModel.travelerType == ConfigStyle.WHEELCHAIR) {
                updateReducedMobilityButton()
                resetWalkingSpeedButtons()
                resetCyclingSpeedButtons()
            } else {
                showReducedMobilityChecked()
            }
            // The two traveler type buttons share one listener class and are told apart by the
            // index passed here, 0 here and 1 for the luggage button.
            this.setOnClickListener(AccessibilityOptionClickListener(this@PreferencesFragment, this, 0))
        }

        binding.materialButtonPreferencesTravelerTypeWithLuggage.apply {
            this.setTypeface(journeyModel.getFont(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
            this.setRipple(ColorHelpers.withAlpha(colors.main().background, 0.3f))
            announceTravelerTypeSelection(this, R.string.accessibility_luggage, ConfigStyle.LUGGAGE, false)
            if (preferencesViewModel.travelerType == ConfigStyle.LUGGAGE) {
                updateWithLuggageButton()
                resetWalkingSpeedButtons()
                resetCyclingSpeedButtons()
            } else {
                showWithLuggageChecked()
            }
            this.setOnClickListener(AccessibilityOptionClickListener(this@PreferencesFragment, this, 1))
        }

        binding.textViewPreferencesWalkingSpeedTitle.apply {
            this.setTypeface(journeyModel.getFont(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
        }

        // The walking selector's frame gets a fixed gray background tint, independent of the color
        // scheme.
        binding.frameLayoutPreferencesWalkingSpeed.setBackgroundTint(binding.frameLayoutPreferencesWalkingSpeed.context.getColor(R.color.landador_gray_cc))

        // The walking speed is the traveler type: slow, standard or fast walker.
        val slowWalkingOption = binding.materialButtonPreferencesWalkingSpeedSlow.run {
            // Passes the walking traveler type and leaves the cycling argument null, so for these
            // buttons the travelerType comparison decides whether they read as selected, as long
            // as the view model's cyclingSpeed is set.
            updateContentDescription(this@PreferencesFragment, this, R.string.accessibility_slow_walking_speed, null, ConfigStyle.SLOW)
            // The option pairs the button with the action its tab runs. The action only writes
            // travelerType; styling is left to the click listener and updateApplyButtonState.
            PreferenceOption(this, option { preferencesViewModel.travelerType = ConfigStyle.SLOW })
        }

        val standardWalkingOption = binding.materialButtonPreferencesWalkingSpeedAverage.run {
            updateContentDescription(this@PreferencesFragment, this, R.string.accessibility_standard_walking_speed, null, ConfigStyle.STANDARD)
            PreferenceOption(this, option { preferencesViewModel.travelerType = ConfigStyle.STANDARD })
        }

        val fastWalkingOption = binding.materialButtonPreferencesWalkingSpeedFast.run {
            updateContentDescription(this@PreferencesFragment, this, R.string.accessibility_fast_walking_speed, null, ConfigStyle.FAST)
            PreferenceOption(this, option { preferencesViewModel.travelerType = ConfigStyle.FAST })
        }

        // Options are passed as slow, standard, fast, which is the order the tab indices 0, 1, 2
        // in updateWalkingSpeedButtons assume.
        setupTransportModeButtons(binding.viewPreferencesWalkingSpeedSelector, PreferenceOptionGroup.WALKING, slowWalkingOption, standardWalkingOption, fastWalkingOption)

        // A wheelchair or luggage traveler has no walking speed, so no walking tab is highlighted
        // and endHour is cleared.
        if (preferencesViewModel.travelerType == ConfigStyle.WHEELCHAIR || preferencesViewModel.travelerType == ConfigStyle.LUGGAGE) {
            resetWalkingSpeedButtons()
        } else {
            updateWalkingSpeedButtons()
        }

        // The cycling section appears only when the cycling-speed feature is enabled and the list
        // holds at least one bike category, checked or not. A missing feature config counts as
        // disabled.
        val isCyclingEnabled = journeyModel.features.speed?.cycling?.enabled ?: false
        if (isCyclingEnabled && preferencesViewModel.selectedModes.isNotEmpty()) {
            binding.textViewPreferencesCyclingSpeedTitle.apply {
                this.setTypeface(journeyModel.getFont(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
            }

            binding.frameLayoutPreferencesCyclingSpeed.apply {
                this.show()
                this.setBackgroundTint(this.context.getColor(R.color.landador_gray_cc))
            }

            val slowCyclingOption = binding.materialButtonPreferencesCyclingSpeedSlow.run {
                updateContentDescription(this@PreferencesFragment, this, R.string.accessibility_slow_cycling_speed, CyclingSpeed.SLOW, null)
                PreferenceOption(this, option { preferencesViewModel.cyclingSpeed = CyclingSpeed.SLOW })
            }

            val standardCyclingOption = binding.materialButtonPreferencesCyclingSpeedAverage.run {
                updateContentDescription(this@PreferencesFragment, this, R.string.accessibility_standard_cycling_speed, CyclingSpeed.STANDARD, null)
                PreferenceOption(this, option { preferencesViewModel.cyclingSpeed = CyclingSpeed.STANDARD })
            }

            val fastCyclingOption = binding.materialButtonPreferencesCyclingSpeedFast.run {
                updateContentDescription(this@PreferencesFragment, this, R.string.accessibility_fast_cycling_speed, CyclingSpeed.FAST, null)
                PreferenceOption(this, option { preferencesViewModel.cyclingSpeed = CyclingSpeed.FAST })
            }

            setupTransportModeButtons(binding.viewPreferencesCyclingSpeedSelector, PreferenceOptionGroup.CYCLING, slowCyclingOption, standardCyclingOption, fastCyclingOption)

            // A cycling tab is highlighted only while some bike category is checked and the
            // traveler type is a walking speed; otherwise startHour is cleared and all three tabs
            // stay black.
            if (preferencesViewModel.selectedModes.any { it.isSelected } &&
                preferencesViewModel.travelerType != ConfigStyle.WHEELCHAIR &&
                preferencesViewModel.travelerType != ConfigStyle.LUGGAGE
            ) {
                updateCyclingSpeedButtons()
            } else {
                resetCyclingSpeedButtons()
            }
        } else {
            binding.textViewPreferencesCyclingSpeedTitle.hide()
            binding.frameLayoutPreferencesCyclingSpeed.hide()
        }

        // Reset starts disabled and dimmed; updateApplyButtonState at the end of this method
        // enables it when the choices differ from the defaults.
        binding.materialButtonPreferencesReset.apply {
            this.setTypeface(journeyModel.getFont(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
            this.setTextColor(this.context.getColor(R.color.landador_gray_9e))
            this.setStrokeColor(ColorStateList.valueOf(this.context.getColor(R.color.landador_gray_9e)))
            this.setRipple(ColorHelpers.withAlpha(colors.main().background, 0.3f))
            this.setAlpha(0.4f)
            this.setEnabled(false)
            // Reset reloads defaults into the view model and rebuilds the screen. Nothing is saved
            // or deleted until Apply is pressed.
            this.setOnClickListener { showPreferences(null) }
        }

        binding.materialButtonPreferencesApply.apply {
            this.setTypeface(journeyModel.getFont(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
            ViewUtils.setStrokeColor(this, colors.accentColor)
            this.setRipple(ColorHelpers.withAlpha(colors.accentColor, 0.3f))
            this.setOnClickListener { applyPreferences() }
        }

        // Runs last so the apply and reset buttons reflect the state loaded above.
        updateApplyButtonState()
        // Reports the screen as shown each time the preferences are displayed, including after
        // Reset.
        journeyPrefs?.onSelected(JourneyRouteState.PREFERENCES, AnalyticsAction.SHOW, null, null)
    }

    /**
     * A transport category checked or unchecked in the list. Checking a bike category sets the
     * traveler type to STANDARD, keeping the type it had; unchecking the last one gives that type back.
     */
    fun onTransportCategoryClick(position: Int, checked: Boolean) {
        // Only bike categories have an entry, so a click on any other row just updates its line
        // flag and the apply state.
        val model = preferencesViewModel
        model.lines[position].isSelected = checked
        val entry: SelectionEntry? = model.selectedModes.firstOrNull { it.index == position }
        if (entry != null) {
            if (checked) {
                entry.isSelected = true
                // Only the first bike category checked saves the current type. For example, with
                // travelerType FAST, checking Bike stores FAST and sets STANDARD; checking a
                // second bike category leaves FAST stored.
                if (model.lastTravelerType == null) {
                    model.lastTravelerType = model.travelerType
                    model.travelerType = ConfigStyle.STANDARD
                }
                updateCyclingSpeedButtons()
                // The type is now STANDARD, so both traveler type buttons get the gray border and
                // hidden check icon, and the walking selector moves to the standard tab.
                showReducedMobilityChecked()
                showWithLuggageChecked()
                updateWalkingSpeedButtons()
            } else if (entry.isSelected) {
                entry.isSelected = false
                // While another bike category stays checked, the stored type is not restored yet.
                if (model.selectedModes.any { it.isSelected }) {
                    updateApplyButtonState()
                    return
                }
                // Falls back to STANDARD when no type was stored, for example when the bike
                // category was already checked when the preferences were loaded.
                model.travelerType = model.lastTravelerType ?: ConfigStyle.STANDARD
                model.lastTravelerType = null
                resetCyclingSpeedButtons()
                // A restored wheelchair or luggage type gets its button's accent border and check
                // icon back.
                when (model.travelerType) {
                    ConfigStyle.LUGGAGE -> updateWithLuggageButton()
                    ConfigStyle.WHEELCHAIR -> updateReducedMobilityButton()
                    else -> {}
                }
            }
        }
        // Runs after any click, including clicks on non-bike categories.
        updateApplyButtonState()
    }

    /** A speed option's action, run when its button is chosen. */
    fun option(action: () -> Unit) = object : Supplier {
        // The Unit returned by action becomes the Supplier's Any? result.
        override fun invoke(): Any? = action()
    }

    /**
     * Saves the choices for the next searches and hands them to the journeys screen under the
     * keys it reads, then leaves.
     */
    fun applyPreferences() {
        val viewModel = preferencesViewModel
        // The flags are stored in lines order, which is the order showPreferences reads them back
        // by position.
        viewModel.savePreferences(JourneyPreferences(viewModel.lines.map { it.isSelected }, viewModel.travelerType, viewModel.cyclingSpeed))
        // The journeys screen receives the categories, traveler type and cycling speed under this
        // request key.
        parentFragmentManager.setFragmentResult("journey:bundle:onApplyPreferencesClick", bundleOf(
            "journey:args:updatedTransportCategories" to ArrayList(viewModel.lines),
            "journey:args:updatedTravelerType" to viewModel.travelerType,
            "journey:args:updatedCyclingSpeed" to viewModel.cyclingSpeed))
        // Calls the parent's clearStack directly, skipping this class's override, so the back
        // result is not also sent.
        super.clearStack()
    }

    override fun clearStack() {
        // The bundle is empty; the request key alone signals that the screen was left without
        // applying.
        val resultBundle = bundleOf()
        parentFragmentManager.setFragmentResult("journey:bundle:onBackFromPreferencesClick", resultBundle)
        super.clearStack()
    }

    fun selectAllTransportCategories() {
        // Only bike and bike-sharing entries are affected, not the other categories.
        val selectedModes = preferencesViewModel.selectedModes

        if (selectedModes.any { mode -> mode.isSelected }) return // Check if any mode is already selected

        // Select all modes
        selectedModes.forEach { mode ->
            mode.isSelected = true // Mark the mode as selected
            // The row at mode.index is updated in place and refreshed on its own, without
            // rebinding the whole list.
            val adapter = binding.recyclerViewPreferencesTransportCategories.adapter
            if (adapter is TransportModeAdapter) {
                val position: Int = mode.index
                val updatedItem: TransportCategoryModel = adapter.items[position]
                updatedItem.isSelected = true
                adapter.refreshItem(position)
            }
        }
    }

    fun deselectAllTransportCategories() {
        // Entries that are already unselected are skipped, so their rows are not refreshed.
        val selectedModes = preferencesViewModel.selectedModes

        // Deselect all modes
        selectedModes.forEach { mode ->
            if (mode.isSelected) {
                mode.isSelected = false // Mark the mode as unselected

                val adapter = binding.recyclerViewPreferencesTransportCategories.adapter
                if (adapter is TransportModeAdapter) {
                    val position: Int = mode.index
                    val updatedItem: TransportCategoryModel = adapter.items[position]
                    updatedItem.isSelected = true
                    adapter.refreshItem(position)
                }
            }
        }
    }

    fun restoreTransportCategories() {
        val viewModel = preferencesViewModel
        // Walks the bike entries only, using each entry's index into lines and into the adapter's
        // items.
        viewModel.selectedModes.forEach { mode ->
            val line = viewModel.lines[mode.index]
            // Without a stored selection, the modes follow the lines' selection
            if (viewModel.initialSelection == null) {
                mode.isSelected = line.isSelected
            }
            val adapter = binding.recyclerViewPreferencesTransportCategories.adapter
            if (adapter is TransportModeAdapter) {
                val position: Int = mode.index
                val updatedItem: TransportCategoryModel = adapter.items[position]
                updatedItem.isSelected = false
                adapter.refreshItem(position)
            }
        }
    }

    /**
     * Highlights the chosen tab and shows the selection view. The slide runs inside afterMeasured
     * and targets the measured view's x position.
     */
    fun styleSpeedButton(button: MaterialButton, selectionView: View) {
        val colors = colorScheme.value
        button.setButtonColor(colors.highlightColor)
        button.setTextColor(colors.highlightColor)
        selectionView.show()
        button.afterMeasured { measured -> selectionView.animate().x(measured.x).start() }
    }

    fun setupTransportModeButtons(selectionView: View, prefType: PreferenceOptionGroup, vararg options: PreferenceOption) {

        // The order of options is kept, so each button's index here is its tab index.
        val allButtons = options.map {
            it.button
        }

        // The selection view takes the accent color while the buttons start black.
        selectionView.tint(colorScheme.value.accentColor)
        // Loop through each button and set its click listener
        options.forEachIndexed { clickIndex, clickedOption ->
            val clickedButton = clickedOption.button

            // The remaining buttons of the group, handed to the click listener alongside the
            // clicked one.
            val others = allButtons - clickedButton

            val onSelected = { clickedOption.onSelect() }

            // Every button in the group starts with the same font, zero insets and black color;
            // the chosen tab is styled later by styleSpeedButton.
            clickedButton.typeface = journeyModel.getFont(
                clickedButton.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            clickedButton.setInsets(0)
            clickedButton.setButtonColor(clickedButton.context.getColor(R.color.landador_black))
            clickedButton.setTextColor(clickedButton.context.getColor(R.color.landador_black))
            // The tab index is the option's position in the vararg. CYCLING stores it in
            // startHour and WALKING in endHour. Passing the options as slow, average, fast gives
            // 0, 1, 2. The apply button's state is updated last, so it reflects whatever the
            // option's action changed.
            clickedButton.setOnClickListener(SpeedOptionClickListener(prefType, this, clickIndex, clickedButton, selectionView,
                { onSelected(); updateApplyButtonState() }, ArrayList(others)))
        }
    }

    /**
     * Writes startHour to match the tab highlighted here, with the same 0, 1, 2 order as
     * setupTransportModeButtons. For example, cyclingSpeed FAST gives startHour 2 and moves the
     * selector to the fast button.
     */
    fun updateCyclingSpeedButtons() {
        // Tab positions: 0 = slow, 1 = average, 2 = fast
        when (preferencesViewModel.cyclingSpeed) {
            CyclingSpeed.FAST -> {
                preferencesViewModel.startHour = 2
                styleSpeedButton(binding.materialButtonPreferencesCyclingSpeedFast, binding.viewPreferencesCyclingSpeedSelector)
            }

            CyclingSpeed.SLOW -> {
                preferencesViewModel.startHour = 0
                styleSpeedButton(binding.materialButtonPreferencesCyclingSpeedSlow, binding.viewPreferencesCyclingSpeedSelector)
            }

            CyclingSpeed.STANDARD -> {
                preferencesViewModel.startHour = 1
                styleSpeedButton(binding.materialButtonPreferencesCyclingSpeedAverage, binding.viewPreferencesCyclingSpeedSelector)
            }
        }
    }

    /**
     * Any other travelerType, such as WHEELCHAIR or LUGGAGE, leaves endHour and the buttons
     * untouched.
     */
    fun updateWalkingSpeedButtons() {
        // Tab positions: 0 = slow, 1 = average, 2 = fast
        when (preferencesViewModel.travelerType) {
            ConfigStyle.FAST -> {
                // endHour follows the same tab order as startHour: FAST gives 2, SLOW gives 0,
                // STANDARD gives 1.
                preferencesViewModel.endHour = 2
                styleSpeedButton(binding.materialButtonPreferencesWalkingSpeedFast, binding.viewPreferencesWalkingSpeedSelector)
            }

            ConfigStyle.SLOW -> {
                preferencesViewModel.endHour = 0
                styleSpeedButton(binding.materialButtonPreferencesWalkingSpeedSlow, binding.viewPreferencesWalkingSpeedSelector)
            }

            ConfigStyle.STANDARD -> {
                preferencesViewModel.endHour = 1
                styleSpeedButton(binding.materialButtonPreferencesWalkingSpeedAverage, binding.viewPreferencesWalkingSpeedSelector)
            }

            else -> {

            }
        }
    }

    fun resetCyclingSpeedButtons() {
        // A null startHour means no cycling tab is chosen.
        preferencesViewModel.startHour = null

        // The selector is reset and all three buttons go back to the black style that
        // setupTransportModeButtons gives them.
        binding.viewPreferencesCyclingSpeedSelector.resetToggleButtons()

        // Apply black colors
        applyBlackColors(button = binding.materialButtonPreferencesCyclingSpeedAverage)
        applyBlackColors(button = binding.materialButtonPreferencesCyclingSpeedFast)
        applyBlackColors(button = binding.materialButtonPreferencesCyclingSpeedSlow)
    }

    fun resetWalkingSpeedButtons() {
        // A null endHour means no walking tab is chosen, as with wheelchair or luggage.
        preferencesViewModel.endHour = null

        binding.viewPreferencesWalkingSpeedSelector.resetToggleButtons()

        // Apply black colors
        applyBlackColors(button = binding.materialButtonPreferencesWalkingSpeedAverage)
        applyBlackColors(button = binding.materialButtonPreferencesWalkingSpeedFast)
        applyBlackColors(button = binding.materialButtonPreferencesWalkingSpeedSlow)
    }

    /**
     * Always sets the button's content description. When selected is true it also announces a
     * sentence built from the current view model state.
     */
    fun announceTravelerTypeSelection(button: MaterialButton, @StringRes resId: Int,
                                      vehicle: ConfigStyle, selected: Boolean) {
        val allCategories = preferencesViewModel.selectedModes
        val transportLines = preferencesViewModel.lines
        val journeyMode = preferencesViewModel.cyclingSpeed
        val travelerType = preferencesViewModel.travelerType

        // State is derived from the current travelerType matching this button's vehicle. The
        // selected argument only decides whether to announce.
        val isSelected = travelerType == vehicle

        // The state word has its first letter lowercased so it can sit mid-sentence after the
        // button label.
        var travelerTypeStr = button.context.getString(
            if (isSelected) R.string.accessibility_selected else R.string.accessibility_unselected)
        travelerTypeStr =
            travelerTypeStr.replaceFirstChar { char -> char.lowercase() }

        if (selected) {
            // Names of the bike categories whose entry is selected, joined into one string. Their
            // count picks the plural form below.
            val selectedCategoryIndices = allCategories.filter {
                mode -> mode.isSelected
            }.map {
                mode -> mode.index
            }.joinToString {
                index -> button.context.getString(transportLines[index].nameRes)
            }
            // When this button's type is the current one, the message lists the selected bike
            // categories and adds that walking and cycling speeds are unselected. Otherwise it
            // lists the checked bike lines, the walking speed if the type is one, and the cycling
            // speed.
            val unselectedCategories = if (isSelected) {
                val count = allCategories.count { it.isSelected }
                val labelText = button.resources.getQuantityString(
                    R.plurals.accessibility_bike_bss_transport_category_unselected, count, selectedCategoryIndices)
                "%s. %s".format(
                    labelText,
                    button.context.getString(R.string.accessibility_walking_cycling_speed_unselected)
                )
            } else {
                // Unlike the branch above, this filters on each line's own isSelected flag rather
                // than on the entry's flag.
                val selectedLines = allCategories
                    .map { it.index }
                    .map { transportLines[it] }
                    .filter { it.isSelected }
                val selectedLineNames = selectedLines.joinToString { line -> button.context.getString(line.nameRes) }
                val labelText = button.resources.getQuantityString(
                    R.plurals.accessibility_bike_bss_transport_category_selected, selectedLines.size, selectedLineNames)
                var speed = ""
                // travelerType may be a walking speed or the other traveler type button's value;
                // only walking speeds get a speed phrase, otherwise it stays empty.
                if (travelerType != ConfigStyle.WHEELCHAIR && travelerType != ConfigStyle.LUGGAGE) {
                    speed = when (preferencesViewModel.travelerType) {
                        ConfigStyle.FAST -> button.context.getString(R.string.accessibility_fast_walking_speed)
                        ConfigStyle.SLOW -> button.context.getString(R.string.accessibility_slow_walking_speed)
                        ConfigStyle.STANDARD -> button.context.getString(R.string.accessibility_standard_walking_speed)
                        else -> ""
                    }
                    val isText = button.context.getString(R.string.accessibility_is)
                    val selectedText = button.context.getString(R.string.accessibility_selected)
                        .replaceFirstChar { char -> char.lowercase() }
                    speed = "%s %s %s".format(speed, isText, selectedText)
                }
                // Every CyclingSpeed has a text, so the cycling phrase is always included.
                val cyclingSpeedText = when (journeyMode) {
                    CyclingSpeed.FAST -> button.context.getString(R.string.accessibility_fast_cycling_speed)
                    CyclingSpeed.SLOW -> button.context.getString(R.string.accessibility_slow_cycling_speed)
                    CyclingSpeed.STANDARD -> button.context.getString(R.string.accessibility_standard_cycling_speed)
                }.replaceFirstChar { char -> char.lowercase() }
                val isText = button.context.getString(R.string.accessibility_is)
                val selectedText = button.context.getString(R.string.accessibility_selected)
                    .replaceFirstChar { char -> char.lowercase() }
                val speedText = "%s %s %s".format(cyclingSpeedText, isText, selectedText)
                "%s. %s %s".format(
                    labelText,
                    speed,
                    button.context.getString(R.string.accessibility_and, speedText)
                )
            }
            // Produces "<label> <is now> <state>. <details>", e.g. the wheelchair label, the
            // is-now text, the lowercased selected word, then the category and speed details.
            val updateMessage = "%s %s %s. %s".format(
                button.context.getString(resId),
                button.context.getString(R.string.accessibility_is_now),
                travelerTypeStr,
                unselectedCategories
            )
            button.announceForAccessibility(updateMessage)
        }

        // The description is set whether or not an announcement was made, so it reflects the
        // current state after any change.
        val description = "%s, %s".format(
            button.context.getString(resId),
            travelerTypeStr
        )
        button.contentDescription = description
    }

    fun showWithLuggageChecked() {
        binding.materialButtonPreferencesTravelerTypeWithLuggage.apply {
            // Shows the luggage button as not chosen: gray border and hidden check icon.
            setBorderColor(context.getColor(R.color.landador_gray_cc))
            binding.imageViewPreferencesTravelerTypeWithLuggageChecked.hideIcon()
        }
    }

    fun updateWithLuggageButton() {
        val withLuggageButton = binding.materialButtonPreferencesTravelerTypeWithLuggage
        val colors = colorScheme.value

        // Shows the luggage button as chosen: accent border and a visible check icon.
        withLuggageButton.setBorderColor(colors.accentColor)

        val luggage = binding.imageViewPreferencesTravelerTypeWithLuggageChecked

        luggage.tint(colors.accentColor)
        // The icon gets two color calls in a row, the accent color through tint and then the
        // highlight color through setTintColor.
        luggage.setTintColor(colors.highlightColor)

        luggage.showIcon()
    }

    fun showReducedMobilityChecked() {
        binding.materialButtonPreferencesTravelerTypeReducedMobility.apply {
            // Shows the wheelchair button as not chosen: gray border and hidden check icon.
            setBorderColor(context.getColor(R.color.landador_gray_cc))
            binding.imageViewPreferencesTravelerTypeReducedMobilityChecked.hideIcon()
        }
    }

    fun updateReducedMobilityButton() {
        val reduceMobilityButton = binding.materialButtonPreferencesTravelerTypeReducedMobility
        val colors = colorScheme.value

        // Shows the wheelchair button as chosen, styled the same way as the luggage button.
        reduceMobilityButton.setBorderColor(colors.accentColor)

        val reducedMobility = binding.imageViewPreferencesTravelerTypeReducedMobilityChecked

        reducedMobility.tint(colors.accentColor)
        reducedMobility.setTintColor(colors.highlightColor)

        reducedMobility.showIcon()
    }

    fun updateApplyButtonState() {
        val applyButton = binding.materialButtonPreferencesApply
        val transportLines = preferencesViewModel.lines
        // The defaults are rebuilt from journeyModel on each call; the comparison is against these
        // defaults, not against the saved preferences.
        val defaultCategories = toLineRoutes(
            journeyModel.transportCategories)

        val savedModes = transportLines.map { mode -> mode.isSelected }
        val checkDefaultCategoriesEqual = defaultCategories.map { line -> line.isSelected }
        // Flags are compared position by position, and a size mismatch counts as changed. For
        // example, defaults [true, true, false] against current [true, false, false] differ at
        // index 1, which enables the buttons.
        val checkDefaultCategories = if (savedModes.size == checkDefaultCategoriesEqual.size) {
            savedModes.zip(checkDefaultCategoriesEqual).all { (l, d) -> l == d }
        } else {
            false
        }

        // Apply and Reset are both disabled and dimmed only when every category matches the
        // defaults and both speeds are STANDARD; any other state enables both.
        if (
            checkDefaultCategories
            && preferencesViewModel.travelerType == ConfigStyle.STANDARD &&
            preferencesViewModel.cyclingSpeed == CyclingSpeed.STANDARD
        ) {
            applyButton.setTextColor(applyButton.context.getColor(R.color.landador_gray_9e))
            applyButton.setStrokeColor(
                ColorStateList.valueOf(applyButton.context.getColor(R.color.landador_gray_9e))
            )
            applyButton.setAlpha(0.4f)
            applyButton.setEnabled(false)
            binding.materialButtonPreferencesReset.setAlpha(0.4f)
            binding.materialButtonPreferencesReset.setEnabled(false)
        } else {
            val colors = colorScheme.value
            applyButton.setTextColor(colors.accentColor)
            applyButton.setStrokeColor(
                ColorStateList.valueOf(colors.accentColor)
            )
            applyButton.setAlpha(1f)
            applyButton.setEnabled(true)
            binding.materialButtonPreferencesReset.setAlpha(1f)
            binding.materialButtonPreferencesReset.setEnabled(true)
        }
    }

    companion object {
        @JvmStatic
        fun applyBlackColors(button: MaterialButton) {
            // This is the same black style setupTransportModeButtons gives each speed button at
            // setup.
            button.setButtonColor(button.context.getColor(R.color.landador_black))
            button.setTextColor(button.context.getColor(R.color.landador_black))
        }

        fun updateContentDescription(
            fragment: PreferencesFragment,
            button: MaterialButton,
            @StringRes resId: Int,
            cyclingSpeed: CyclingSpeed? = null,
            travelerType: ConfigStyle? = null,
        ) {
            // The button reads as selected when either argument equals the fragment's current
            // value. For example, with travelerType SLOW the slow walking button is described as
            // its label followed by a lowercased selected word.
            var stateDescription = button.context.getString(
                if (fragment.preferencesViewModel.cyclingSpeed == cyclingSpeed ||
                    fragment.preferencesViewModel.travelerType == travelerType) R.string.accessibility_selected
                else R.string.accessibility_unselected
            )
            stateDescription =
                stateDescription.replaceFirstChar { char -> char.lowercase() }

            // The description is the button's label and its state, joined with a comma.
            button.contentDescription = "%s, %s".format(
                button.context.getString(resId),
                stateDescription
            )
        }
    }
}
