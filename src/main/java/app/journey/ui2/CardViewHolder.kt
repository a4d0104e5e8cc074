package app.journey.ui2

import androidx.cardview.widget.CardView
import app.view.card.CardItemBinding

/**
 * Construction throws ClassCastException unless the binding's root is a CardView.
 */
class CardViewHolder(val item: CardItemBinding) : BaseViewHolder(item.root as CardView) {

}
