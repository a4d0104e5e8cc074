/*
 * Wraps an address autocomplete row binding; its root must be a CardView.
 */
package app.nearby.adapter

import app.nearby.ui.NearbyViewHolder
import androidx.cardview.widget.CardView
import bindings.AddressItemBinding

class AddressViewHolder(
    val binding: AddressItemBinding
) : NearbyViewHolder(binding.root as CardView, 1)
