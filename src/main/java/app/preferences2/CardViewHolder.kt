/*
 * Holder that keeps its CardItemBinding and passes that binding's root to BaseHolder.
 */
package app.preferences2

import com.google.android.material.card.MaterialCardView

import app.view.card.CardItemBinding

class CardViewHolder constructor(val binding: CardItemBinding) :
        BaseHolder(binding.root)
