/*
 * Shows a bottom-sheet dialog for a favorite, in one of two modes read from the fragment
 * arguments. onCreateView registers a fragment result listener, inflates the layout and looks up
 * six required child views. If one is missing, it fails with that view's resource name.
 * onViewCreated then styles buttons with fonts from journeyModel and colours from journeyConfig,
 * attaches click listeners and shows one of two panels. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.journey2

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dispatch.DispatchResultListener
import app.ui.base.JourneyFragment
import fonts.FontFamily
import fonts.FontWeight
import views.ViewUtils
import app.view.holder.AddressItemBinding
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R
import functions.Supplier

class FavoriteModalBottomSheetDialogFragment : JourneyFragment() {

    private var binding: AddressItemBinding? = null

    /**
     * These are public JVM fields that callers can replace, and each one starts as its own
     * EmptyAction(17).
     */
    @JvmField var onSearchOtherClick: Supplier = EmptyAction(17)

    @JvmField var onDeleteClick: Supplier = EmptyAction(17)

    @JvmField var onCancelClick: Supplier = EmptyAction(17)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This runs on every view creation with this fragment as lifecycle owner, and registering
        // under the same key replaces any earlier listener.
        parentFragmentManager.setFragmentResultListener("journey:tag:FavoriteModalBottomSheetDialogFragment", this, DispatchResultListener(this, 7))
        val view: View =
            inflater.inflate(R.layout.landador_journey_fragment_bottom_sheet_dialog_favorite_modal,
                container, false)
        // missingViewId is moved forward just before each lookup, so the exception below names the
        // first view that was not found. For example, if both layouts are found but the cancel
        // button is not, the message carries the cancel button's resource name.
        var missingViewId = R.id.constraint_layout_bottom_sheet_dialog_favorite_modal_menu
        val menuLayout = ViewBindings.findChildViewById(view, R.id.constraint_layout_bottom_sheet_dialog_favorite_modal_menu) as ConstraintLayout?
        if (menuLayout != null) {
            missingViewId = R.id.constraint_layout_bottom_sheet_dialog_favorite_modal_unavailable_journey
            val unavailableJourneyLayout = ViewBindings.findChildViewById(view, R.id.constraint_layout_bottom_sheet_dialog_favorite_modal_unavailable_journey) as ConstraintLayout?
            if (unavailableJourneyLayout != null) {
                missingViewId = R.id.material_button_bottom_sheet_dialog_favorite_modal_cancel
                val cancelButton = ViewBindings.findChildViewById(view, R.id.material_button_bottom_sheet_dialog_favorite_modal_cancel) as MaterialButton?
                if (cancelButton != null) {
                    missingViewId = R.id.material_button_bottom_sheet_dialog_favorite_modal_delete
                    val deleteButton = ViewBindings.findChildViewById(view, R.id.material_button_bottom_sheet_dialog_favorite_modal_delete) as MaterialButton?
                    if (deleteButton != null) {
                        missingViewId = R.id.material_button_bottom_sheet_dialog_favorite_modal_search_other
                        val searchOtherButton = ViewBindings.findChildViewById(view, R.id.material_button_bottom_sheet_dialog_favorite_modal_search_other) as MaterialButton?
                        if (searchOtherButton != null) {
                            missingViewId = R.id.text_view_bottom_sheet_dialog_favorite_modal_unavailable_journey
                            // The unavailable-journey text view is only checked for presence and
                            // is not passed to the binding.
                            if ((ViewBindings.findChildViewById(view, R.id.text_view_bottom_sheet_dialog_favorite_modal_unavailable_journey) as AppCompatTextView?) != null) {

                                // The root is cast to FrameLayout, so a layout with another root
                                // type fails with ClassCastException and not with the missing-view
                                // message.
                                binding = AddressItemBinding(view as FrameLayout, menuLayout, unavailableJourneyLayout,
                                    cancelButton, deleteButton, searchOtherButton)
                                return getBinding().root
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
            missingViewId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding throws until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when no arguments were set, and the cast fails when this key is
        // absent, so callers must pass a FavoriteModalMode here.
        val modalMode = requireArguments().getSerializable("journey:arg:modalMode") as FavoriteModalMode
        val fonts = journeyModel
        // NO_JOURNEY_FOUND wires titleView and subtitleView to actions 0 and 1, shows contentView
        // and hides leadingView. The return keeps the other mode's setup from running.
        if (modalMode == FavoriteModalMode.NO_JOURNEY_FOUND) {

            val searchOtherButton = getBinding().titleView as MaterialButton
            val config = journeyConfig
            ViewUtils.setStrokeColor(searchOtherButton, config.colors.primaryColor)
            ViewUtils.setBackgroundTint(searchOtherButton, config.colors.secondaryColor)
            searchOtherButton.setTypeface(fonts.getFont(searchOtherButton.getContext(),
                FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
            searchOtherButton.setTextColor(config.colors.primaryColor)
            searchOtherButton.setOnClickListener(JourneyActionClickListener(this, 0))

            val deleteButton = getBinding().subtitleView as MaterialButton
            deleteButton.setTypeface(fonts.getFont(deleteButton.getContext(),
                FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
            deleteButton.setOnClickListener(JourneyActionClickListener(this, 1))

            ViewUtils.show((getBinding().contentView as ConstraintLayout))
            ViewUtils.hide((getBinding().leadingView as ConstraintLayout))
            return
        }
        // Any other mode wires only trailingView, to action 2, and reverses the visibility so that
        // leadingView is shown.
        val cancelButton = getBinding().trailingView as MaterialButton
        cancelButton.setTypeface(fonts.getFont(cancelButton.getContext(), FontFamily.ALPHANUMERIC,
            FontWeight.SEMI_BOLD))
        cancelButton.setOnClickListener(JourneyActionClickListener(this, 2))
        ViewUtils.hide((getBinding().contentView as ConstraintLayout))
        ViewUtils.show((getBinding().leadingView as ConstraintLayout))
    }

    /**
     * This casts the nullable field, so it throws when called before the binding is assigned in
     * onCreateView or after onDestroyView.
     */
    fun getBinding(): AddressItemBinding {
        return binding as AddressItemBinding
    }
}
