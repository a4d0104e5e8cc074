/*
 * Shows a bottom sheet for a favorite journey: onCreateView inflates the layout, checks that three
 * child views exist, and stores the root and two buttons in a TaggedHolder. onViewCreated reads
 * that holder to style both buttons and attach click listeners, and onDestroyView clears it, so
 * the holder is only valid between those two callbacks. A fragment result listener registered
 * during inflation can replace dismissAction with a callback sent by another fragment.
 */
package app.aroundme.map

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.FontFamily
import fonts.FontWeight
import app.fragment.ServiceFragment
import app.holders.TaggedHolder
import app.journey.config.DefaultCallback
import views.ViewUtils
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

class FavoriteJourneyBottomSheet : ServiceFragment() {
    var binding: TaggedHolder? = null
    /**
     * Starts as a default callback and is replaced whenever a result arrives under the listener
     * key below; a result without the onSearch entry falls back to the same default.
     */
    var dismissAction: () -> Unit = DefaultCallback(17)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Results posted under this key set the search-other action (its "onSearch") while this
        // fragment's lifecycle is active.
        parentFragmentManager.setFragmentResultListener("journey:tag:FavoriteJourneyModalBottomSheetDialogFragment", this) { _, result ->
            @Suppress("UNCHECKED_CAST")
            dismissAction = (result.getSerializable("app:bundle:onSearch") ?: DefaultCallback(17)) as () -> Unit
        }

        // Inflated with attachToRoot false so the fragment framework, not this method, adds the
        // view to the container.
        var view = inflater.inflate(
            R.layout.landador_nearby_fragment_bottom_sheet_dialog_favorite_journey_modal,
            container,
            false
        )
        var rootView = view as ConstraintLayout
        // Starts as the cancel button's id, so if that first lookup fails the exception names it;
        // each later failed lookup overwrites it with its own id.
        var missingId = R.id.material_button_bottom_sheet_dialog_favorite_journey_modal_cancel
        var cancelView =
            ViewBindings.findChildViewById(view, (R.id.material_button_bottom_sheet_dialog_favorite_journey_modal_cancel)) as MaterialButton?
        if (cancelView != null) {
            var searchOtherId =
                R.id.material_button_bottom_sheet_dialog_favorite_journey_modal_search_other
            var searchOtherView =
                ViewBindings.findChildViewById(view, (searchOtherId)) as MaterialButton?
            if (searchOtherView != null) {
                var unavailableId =
                    R.id.text_view_bottom_sheet_dialog_favorite_journey_modal_unavailable_journey
                var unavailableView =
                    ViewBindings.findChildViewById(view, (unavailableId)) as AppCompatTextView?
                if (unavailableView != null) {
                    // Reached only when all three lookups succeed; the unavailable-journey text
                    // view is checked for presence but not kept in the holder.
                    binding = TaggedHolder(rootView, cancelView, searchOtherView, 7)
                    return rootView
                } else {
                    missingId = unavailableId
                }
            } else {
                missingId = searchOtherId
            }
        }
        // Thrown for the first missing view in lookup order (cancel, search-other, unavailable
        // text), with its resource name in the message.
        throw NullPointerException(
            "Missing required view with ID: " +
                    view.getResources().getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the holder releases the destroyed views; onViewCreated must not run again
        // before onCreateView sets it anew.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast fails if onCreateView did not store a holder, so this relies on the normal
        // onCreateView-then-onViewCreated order.
        var binding = this.binding as TaggedHolder

        var secondButton = binding.second as MaterialButton
        secondButton.setTypeface(
            appConfig.getTypeface(
                secondButton.getContext(),
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD
            )
        )
        var userSettings = this.userSettings
        // The secondary colour is applied to the icon tint, the border and the text.
        ViewUtils.setIconTint(secondButton, userSettings.getSecondary().source)
        ViewUtils.setStrokeColor(
            secondButton,
            userSettings.getSecondary().source
        )
        secondButton.setTextColor(userSettings.getSecondary().source)
        // Each button gets its own SheetClickListener on this fragment, indexed 0 here and 1 for
        // the other button.
        secondButton.setOnClickListener(SheetClickListener(this, 0))

        val firstButton = binding.first as MaterialButton
        firstButton.setTypeface(
            appConfig.getTypeface(
                firstButton.getContext(),
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD
            )
        )
        // Unlike the other button, this one gets only the typeface and keeps its layout colours.
        firstButton.setOnClickListener(SheetClickListener(this, 1))
    }
}
