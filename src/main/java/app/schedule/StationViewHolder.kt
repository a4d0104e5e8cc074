package app.schedule

import bookmark.BaseScheduleViewHolder

import androidx.cardview.widget.CardView
import app.crashreport.LineHolder

/**
 * Passes 1 as the view type to BaseScheduleViewHolder, even though the adapter's station type is 2.
 */
class StationViewHolder(
        val binding: LineHolder,
) : BaseScheduleViewHolder(binding.root as CardView, 1)
