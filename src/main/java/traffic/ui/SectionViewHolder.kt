package traffic.ui

import list.BaseViewHolder
import evmetia.HeaderBinding

// Section view holder
class SectionViewHolder(
    val binding: HeaderBinding
) : BaseViewHolder(binding.rootLayout, 0)
