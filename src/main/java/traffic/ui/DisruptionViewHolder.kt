package traffic.ui

import list.BaseViewHolder
import trafficbinding.TrafficHolderDisruptionBinding

// Disruption view holder
class DisruptionViewHolder(
    val binding: TrafficHolderDisruptionBinding
) : BaseViewHolder(binding.root, 0)
