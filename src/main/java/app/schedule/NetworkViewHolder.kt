package app.schedule

import app.view.holder.AddressItemBinding

/**
 * Passes the binding root and 1 to BaseViewHolder.
 */
internal class NetworkViewHolder(val binding: AddressItemBinding) : BaseViewHolder
    (binding.root, 1)
