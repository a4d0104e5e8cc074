package traffic.ui

import list.BaseViewHolder
import evmetia.TrafficHeaderBinding

// Network header view holder
class NetworkViewHolder(
    val binding: TrafficHeaderBinding
) : BaseViewHolder(binding.rootLayout, 0)
