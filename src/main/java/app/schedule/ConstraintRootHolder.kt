/*
 * Holds a ConstraintBinding and gives its root to BaseScheduleViewHolder.
 */
package app.schedule

import bookmark.BaseScheduleViewHolder

import bindings.ConstraintBinding

class ConstraintRootHolder(val binding: ConstraintBinding) :
	BaseScheduleViewHolder(binding.root, 1)
