package app.schedule

import bookmark.BaseScheduleViewHolder

import databinding.ConstraintBinding

/**
 * Passes the binding root and 1 to BaseScheduleViewHolder, and keeps the binding for view access.
 */
class LayoutRootHolder(val binding: ConstraintBinding) :
	BaseScheduleViewHolder(binding.root, 1)
