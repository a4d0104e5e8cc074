package journey.ridesharing

import app.preferences2.BaseHolder
import binding.RidesharingBinding

/**
 * Keeps the combined card binding and hands its root view to BaseHolder.
 */
class RidesharingViewHolder(val binding: RidesharingBinding) : BaseHolder(binding.root)
