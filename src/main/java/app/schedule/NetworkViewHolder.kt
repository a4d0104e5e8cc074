package app.schedule

import bookmark.BaseScheduleViewHolder

import app.view.holder.AddressItemBinding

/**
 * Passes the binding root and 1 to BaseScheduleViewHolder.
 */
internal class NetworkViewHolder(val binding: AddressItemBinding) : BaseScheduleViewHolder
    (binding.root, 1)
