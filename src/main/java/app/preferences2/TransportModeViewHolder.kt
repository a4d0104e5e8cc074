package app.preferences2

import androidx.constraintlayout.widget.ConstraintLayout
import com.garlato.landador.sdk.ui.journey.databinding.LandadorJourneyHolderPreferencesTransportModeBinding
import app.journey.model.TransportCategoryModel
import app.ui.base.JourneyViewHolder
import views.ViewUtils
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R

/**
 * [RecyclerView.ViewHolder] for a transport mode item, used in [TransportModeAdapter].
 */
class TransportModeViewHolder(
    val binding: LandadorJourneyHolderPreferencesTransportModeBinding
) : JourneyViewHolder(binding.root) {

    /**
     * Updates the selection state of [binding]'s card: colours the card and shows or hides the
     * check mark accordingly.
     *
     * @param selected `true` if this view should be displayed in a selected state, `false` otherwise
     */
    fun updateSelectionState(selected: Boolean) {
        // Both branches set the card colour and the check mark, so a recycled holder never keeps
        // its old state.
        if (selected) {
            val cardView = binding.cardView
            cardView.setStrokeColor(journeyConfig.colors.secondaryColor)
            val checkedImageView = binding.checkedImageView
            ViewUtils.show(checkedImageView)
            return
        }
        val cardView = binding.cardView
        cardView.setStrokeColor(cardView.context.getColor(R.color.landador_gray_cc))
        val checkedImageView = binding.checkedImageView
        ViewUtils.hide(checkedImageView)
    }

    companion object {

        /**
         * Sets the accessibility label of [cardView], or clears it when [model] has no name.
         *
         * @param cardView the [MaterialCardView] that will receive an accessibility label
         * @param model is the [TransportCategoryModel] with all the data needed
         * @param isChecked `true` to also announce the new selection state of [cardView]
         */
        @JvmStatic
        fun setAccessibilityLabel(
            cardView: MaterialCardView,
            model: TransportCategoryModel,
            isChecked: Boolean
        ) {
            with(cardView) {
                // A nameRes of -1 means the item has no name. Returning here avoids calling
                // getString with -1, and nothing is announced.
                if (model.nameRes == -1) {
                    contentDescription = ""
                    return
                }

                // The announcement reads as name, "is now", then the selected or unselected state.
                // It is only made when isChecked is true, so binding a row stays silent.
                if (isChecked) {
                    announceForAccessibility(
                        String.format(
                            "%s %s %s",
                            context.getString(model.nameRes),
                            context.getString(R.string.accessibility_is_now),
                            context.getString(
                                if (model.isSelected) R.string.accessibility_selected else R.string.accessibility_unselected
                            )
                        )
                    )
                }

                // The description is always rewritten as "name, state" so a reused card does not
                // keep a stale label.
                contentDescription = String.format(
                    "%s, %s",
                    context.getString(model.nameRes),
                    context.getString(
                        if (model.isSelected) R.string.accessibility_selected else R.string.accessibility_unselected
                    )
                )
            }
        }
    }
}
