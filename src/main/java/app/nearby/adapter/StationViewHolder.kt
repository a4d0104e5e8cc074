/*
 * Wraps a station row binding; its root must be a CardView.
 */
package app.nearby.adapter

import app.nearby.ui.NearbyViewHolder
import androidx.cardview.widget.CardView
import holderbindings.PlaceItemBinding

class StationViewHolder(
    val binding: PlaceItemBinding
) : NearbyViewHolder(binding.root as CardView, 1)
