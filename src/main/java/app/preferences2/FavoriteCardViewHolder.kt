/*
 * Holder for an AddressItemBinding whose root must be a MaterialCardView, or construction fails.
 */
package app.preferences2

import com.google.android.material.card.MaterialCardView

import app.view.holder.AddressItemBinding

class FavoriteCardViewHolder constructor(val binding: AddressItemBinding) :
        BaseHolder(binding.root as MaterialCardView)
