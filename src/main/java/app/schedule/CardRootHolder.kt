package app.schedule

import bookmark.BaseScheduleViewHolder

import app.view.holder.AddressItemBinding

/**
 * Passes the binding root and 1 to BaseScheduleViewHolder, and keeps the binding for view access.
 */
class CardRootHolder(val binding: AddressItemBinding) :
	BaseScheduleViewHolder(binding.root, 1)
