package app.nearby.adapter

import app.nearby.ui.NearbyViewHolder
import app.view.holder.SingleTextHolder

/**
 * Section header row (history, addresses, places, stations); the adapter creates it only for view
 * type 0.
 */
class HeaderViewHolder(
    val binding: SingleTextHolder
) : NearbyViewHolder(binding.textView, 0)
