/*
 * Screen for creating or editing a saved favorite address: the user types an address, picks one of
 * the suggestions the view model returns, and applies to save it. onAttach must run before
 * anything reads viewModel, because it sets the factory the lazy viewModels delegate uses.
 * onViewCreated reads the addressType and favoriteAddress arguments that every later handler
 * depends on, then wires the fields. Typed text goes to viewModel.fetchAutoCompletion, results
 * come back through handleAutoCompletion into the list, a tapped suggestion becomes
 * viewModel.draft, and onApplyClick merges that draft with the existing favorite before saving.
 * The binding lives only between onCreateView and onDestroyView.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.favorites.AddressParams2
import fonts.FontFamily
import fonts.FontWeight
import app.util.observe
import app.util.addItemDecorationIfNone
import app.scroll.ScrollListener
import views.tint
import app.ui2.SpacingItemDecoration
import views.hide
import app.view.onTap
import app.view.setupAsTitle
import views.show
import bookmark.BaseBookmarkFragment
import bookmark.config.AddressType
import bookmark.config.AnalyticsPage
import bookmark.config.AppDependencies
import bookmark.config.SearchField
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import landador.io.Failure
import com.valratix.mobi.R
import java.util.Timer
import model.AutoCompletionModel
import model.FavoriteAddressModel
import landador.io.AnalyticsAction
import landador.io.ElementType
import ui.favorite.FavoriteAutoCompletionAdapter

class FavoriteAutoCompletionFragment : BaseBookmarkFragment() {

    /**
     * Set in onAttach from the bookmark component; it must be assigned before viewModel is first
     * read, since the viewModels delegate calls this lambda lazily on first access.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so draft and results outlive a recreated view for as long as the
     * fragment lives.
     */
    val viewModel: FavoriteAutoCompletionViewModel by viewModels { viewModelFactory }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: LandadorBookmarkFragmentFavoriteAutoCompletionBinding? = null

    /**
     * Read from the arguments in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addressType: AddressType

    /**
     * Null for a brand-new favorite; when present it picks the title, prefills the fields and
     * fills any gaps in onApplyClick.
     */
    var favoriteAddress: FavoriteAddressModel? = null

    /**
     * Throws when binding is null, so call it only while the view exists.
     */
    fun getBinding(): LandadorBookmarkFragmentFavoriteAutoCompletionBinding = binding as LandadorBookmarkFragmentFavoriteAutoCompletionBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory comes from the shared dependency container, not from the fragment's
        // arguments.
        val component = AppDependencies.getInstance().bookmarkComponent
        viewModelFactory = component.viewModelFactoryProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setStatusBarColor(bookmarks.colors.primary().statusBar)
        // onDestroyView resets binding, so this is normally null here; when a binding still
        // exists, it is reused instead of inflating again.
        if (binding == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            val root = inflater.inflate(R.layout.landador_bookmark_fragment_favorite_auto_completion, container, false)
            // Every view of the layout is required; a missing one is reported by its resource name
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

            val nameField = ViewBindings.findChildViewById<ClearableEditText>(root, R.id.clearable_edit_text_favorite_auto_completion_name)
                ?: missing(R.id.clearable_edit_text_favorite_auto_completion_name)
            val addressField = ViewBindings.findChildViewById<ClearableEditText>(root, R.id.clearable_edit_text_favorite_auto_completion_search)
                ?: missing(R.id.clearable_edit_text_favorite_auto_completion_search)
            val applyButton = ViewBindings.findChildViewById<FloatingActionButton>(root, R.id.floating_action_button_favorite_auto_completion_valid)
                ?: missing(R.id.floating_action_button_favorite_auto_completion_valid)
            val backButton = ViewBindings.findChildViewById<ImageButton>(root, R.id.image_button_favorite_auto_completion_back)
                ?: missing(R.id.image_button_favorite_auto_completion_back)
            val addressTypeIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.image_view_favorite_auto_completion_name)
                ?: missing(R.id.image_view_favorite_auto_completion_name)
            // These card views are looked up only to require that they exist; they are not kept in
            // the binding.
            ViewBindings.findChildViewById<MaterialCardView>(root, R.id.material_card_view_auto_completion)
                ?: missing(R.id.material_card_view_auto_completion)
            ViewBindings.findChildViewById<MaterialCardView>(root, R.id.material_card_view_auto_completion_name)
                ?: missing(R.id.material_card_view_auto_completion_name)
            ViewBindings.findChildViewById<MaterialCardView>(root, R.id.material_card_view_auto_completion_search)
                ?: missing(R.id.material_card_view_auto_completion_search)
            val suggestionsList = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recycler_view_favorite_auto_completion)
                ?: missing(R.id.recycler_view_favorite_auto_completion)
            val emptyStateText = ViewBindings.findChildViewById<TextView>(root, R.id.text_view_auto_favorite_completion_empty_state)
                ?: missing(R.id.text_view_auto_favorite_completion_empty_state)
            val nameLabel = ViewBindings.findChildViewById<TextView>(root, R.id.text_view_favorite_auto_completion_name)
                ?: missing(R.id.text_view_favorite_auto_completion_name)
            val screenTitle = ViewBindings.findChildViewById<TextView>(root, R.id.text_view_favorite_auto_completion_title)
                ?: missing(R.id.text_view_favorite_auto_completion_title)

            // The layout root must be a ConstraintLayout, or this cast throws.
            binding = LandadorBookmarkFragmentFavoriteAutoCompletionBinding(
                rootView = root as ConstraintLayout,
                nameField = nameField,
                addressField = addressField,
                applyButton = applyButton,
                backButton = backButton,
                addressTypeIcon = addressTypeIcon,
                suggestionsList = suggestionsList,
                emptyStateText = emptyStateText,
                nameLabel = nameLabel,
                screenTitle = screenTitle
            )
        }
        return getBinding().rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed hierarchy is not held by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when there is no bundle, and a missing addressType fails the
        // cast to the non-null type; favoriteAddress may be absent and stays null.
        addressType = requireArguments().getSerializable("bookmark:arg:addressType") as AddressType
        favoriteAddress = requireArguments().getParcelable("bookmark:arg:favoriteAddress") as FavoriteAddressModel?

        observe(viewModel.errorChannel, ::handleFailure)
        // Each new results list reaches handleAutoCompletion, which fills the list and toggles the
        // empty state.
        observe(viewModel.autoCompletionResults, ::handleAutoCompletion)

        val cfg = bookmarks
        val favorite = favoriteAddress

        with(getBinding()) {
            rootView.setBackgroundColor(cfg.colors.primary().background)
            val standardTitleColour = cfg.colors.primary().content

            val backBtn = backButton
            backBtn.tint(cfg.colors.primary().content)
            backBtn.setOnClickListener { onBackButtonClick(backBtn) }

            val titleTxt = screenTitle
            titleTxt.typeface = bookmarks.createTypeface(titleTxt.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            titleTxt.setTextColor(standardTitleColour)
            // Only a positive databaseId counts as a stored record: a favorite with databaseId 0
            // or -1, or no favorite at all, shows the new-address title.
            titleTxt.setText(
                if (favorite != null && favorite.databaseId > 0L) {
                    R.string.edit_address
                } else {
                    R.string.new_address
                }
            )
            titleTxt.setupAsTitle()

            applyButton.setOnClickListener { onApplyClick() }

            val typeIconView = addressTypeIcon
            // HOME and WORK get their own icons; every other type shares the generic address icon.
            typeIconView.setImageResource(
                when (addressType) {
                    AddressType.HOME -> R.drawable.landador_ic_home
                    AddressType.WORK -> R.drawable.landador_ic_work
                    else -> R.drawable.landador_ic_address
                }
            )

            val nameInput = nameField
            // Only OTHER gets an editable name field; HOME and WORK show a fixed label instead.
            if (addressType == AddressType.OTHER) {
                nameInput.setFont(bookmarks.createTypeface(nameInput.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                val nameValue = favorite?.name
                // A blank or missing name leaves the field empty rather than filling it with
                // whitespace.
                if (nameValue != null && nameValue.isNotBlank()) {
                    ClearableEditText.setTextAndResetClear(nameInput, nameValue)
                }
                // Replaced on every change so that only the latest input is kept
                var nameDebounce = Timer()
                // Cancels the current name timer when the view is destroyed.
                viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) nameDebounce.cancel()
                })
                // Each change cancels the previous timer and sends no request: the name is no
                // address search, and onApplyClick reads it from the field.
                nameInput.setAfterTextChangedListener { text ->
                    nameDebounce.cancel()
                    nameDebounce = Timer()
                }
                // Hides the suggestions while the name is being edited; focusing the address field
                // shows them again.
                nameInput.setOnFocusChangeListener { hasFocus: Boolean ->
                    if (hasFocus) suggestionsList.visibility = View.GONE
                }
                // Clearing the name only hides the empty-state text; the suggestion list is left
                // unchanged.
                nameInput.setOnClearText {
                    emptyStateText.visibility = View.GONE
                }
                nameInput.show()
            } else {
                // The field is hidden but still read: onApplyClick takes nameField.fieldValue for
                // every type.
                nameInput.hide()
            }

            val nameLabelView = nameLabel
            nameLabelView.typeface = bookmarks.createTypeface(nameLabelView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
            // HOME and WORK show their fixed name here; OTHER hides this label and uses the name
            // field above.
            when (addressType) {
                AddressType.HOME -> {
                    nameLabelView.setText(R.string.home)
                    nameLabelView.show()
                }
                AddressType.WORK -> {
                    nameLabelView.setText(R.string.work)
                    nameLabelView.show()
                }
                else -> {
                    nameLabelView.hide()
                }
            }

            val addressInput = addressField
            // Prefills only when a road name exists; the line is built from the house number and
            // the road name together.
            if (favorite != null && !favorite.roadName.isNullOrBlank()) {
                ClearableEditText.setTextAndResetClear(addressInput, DisplayHelpers.streetLine(favorite.houseNumber, favorite.roadName))
            }
            // Replaced on every change so that only the latest input is kept
            var addressDebounce = Timer()
            // Cancels the current address timer when the view is destroyed.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) addressDebounce.cancel()
            })
            addressInput.setFont(bookmarks.createTypeface(addressInput.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
            // Opens the keyboard on the address field each time the view is created.
            ClearableEditText.showKeyboard(addressInput)
            addressInput.textColor = cfg.colors.primary().background
            addressInput.setAfterTextChangedListener { text ->
                addressDebounce.cancel()
                addressDebounce = Timer()
                // Every change fires a request straight away; the view model keeps only the newest
                // response, and null text sends nothing.
                text?.toString()?.let { viewModel.fetchAutoCompletion(it) }
            }
            // Clearing posts an empty list, which handleAutoCompletion turns into an empty list
            // and a visible empty-state text.
            addressInput.setOnClearText { viewModel.autoCompletionResults.value = emptyList() }
            addressInput.setOnFocusChangeListener { hasFocus: Boolean ->
                if (hasFocus) suggestionsList.visibility = View.VISIBLE
            }

            suggestionsList.run {
                layoutManager = LinearLayoutManager(context)
                // A tapped row goes to onAutoCompletionClick with its AutoCompletionModel.
                adapter = FavoriteAutoCompletionAdapter { addressClicked -> onAutoCompletionClick(addressClicked) }
                addItemDecorationIfNone(SpacingItemDecoration(1, 4))
                addOnScrollListener(ScrollListener(this@FavoriteAutoCompletionFragment, 1))
            }
            emptyStateText.typeface = bookmarks.createTypeface(emptyStateText.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)

            // With no session, no analytics event is sent.
            session?.handleBookmarkAction(AnalyticsPage.SEARCH_ADDRESS, AnalyticsAction.SHOW, null, null)
        }
    }

    /**
     * Every failure type is handled the same way: the empty-state text appears and the current
     * list is left as it is.
     */
    private fun handleFailure(failure: Failure) {
        getBinding().emptyStateText.visibility = View.VISIBLE
    }

    private fun handleAutoCompletion(results: List<AutoCompletionModel>) {
        (getBinding().suggestionsList.adapter as FavoriteAutoCompletionAdapter).submitList(results)
        // For example, 3 results hide the empty-state text and 0 results show it.
        getBinding().emptyStateText.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onAutoCompletionClick(autoCompletion: AutoCompletionModel) {
        // Kept in the view model so onApplyClick can read the choice even after the view is
        // rebuilt.
        viewModel.draft = autoCompletion
        ClearableEditText.setTextAndResetClear(getBinding().addressField, autoCompletion.label)
    }

    private fun onBackButtonClick(sender: ImageButton) {
        session?.handleBookmarkAction(
            AnalyticsPage.SEARCH_ADDRESS,
            AnalyticsAction.TAP,
            SearchField.BACK,
            ElementType.BUTTON
        )
        // clearStack then closes this screen.
        sender.onTap()
        clearStack()
    }

    private fun onApplyClick() {
        session?.handleBookmarkAction(
            AnalyticsPage.SEARCH_ADDRESS,
            AnalyticsAction.TAP,
            SearchField.APPLY,
            ElementType.BUTTON
        )
        // For each field the picked suggestion wins, and a null value in it falls back to the
        // existing favorite. With neither present, nothing is saved and the screen stays open.
        val autoCompletion = viewModel.draft
        // With no picked suggestion and no existing favorite there is nothing to save, so the
        // screen stays open.
        if (autoCompletion == null && favoriteAddress == null) return
        viewModel.saveFavoriteAddressUseCase(
            AddressParams2(
                databaseId = favoriteAddress?.databaseId ?: -1L,
                id = autoCompletion?.id ?: favoriteAddress?.id as String,
                label = autoCompletion?.label ?: favoriteAddress?.label as String,
                name = getBinding().nameField.fieldValue,
                houseNumber = autoCompletion?.houseNumber ?: favoriteAddress?.houseNumber as Int,
                roadName = autoCompletion?.roadName ?: favoriteAddress?.roadName as String,
                postalCode = autoCompletion?.postalCode ?: favoriteAddress?.postalCode as String,
                city = autoCompletion?.city ?: favoriteAddress?.city as String,
                type = addressType.code
            )
        )
        // The screen closes right after the save call, without waiting for its outcome.
        clearStack()
    }

}
