package app.journey.ui2

import viewbindings.AddressItemBinding

/**
 * Address item holder with no logic beyond BaseViewHolder.
 */
class PlaceholderViewHolder(val binding: AddressItemBinding) : BaseViewHolder(binding.root)
