package traffic.ui

import evmetia.TrafficHeaderBinding

// Network header view holder
class NetworkViewHolder(
    val binding: TrafficHeaderBinding
) : BaseViewHolder(binding.rootLayout, 0)
