package app.schedule.ui

import bookmark.BaseScheduleViewHolder
import databinding.ConstraintBinding

/**
 * Keeps the binding so onBindViewHolder can reach the city and name views.
 */
class StationViewHolder(val binding: ConstraintBinding) : BaseScheduleViewHolder(binding.root, 1)
