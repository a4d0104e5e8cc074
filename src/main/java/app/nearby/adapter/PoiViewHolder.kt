/*
 * Wraps a POI row binding; its root must be a CardView.
 */
package app.nearby.adapter

import app.nearby.ui.NearbyViewHolder
import androidx.cardview.widget.CardView
import holderbindings.PlaceItemBinding

class PoiViewHolder(
    val binding: PlaceItemBinding
) : NearbyViewHolder(binding.root as CardView, 1)
