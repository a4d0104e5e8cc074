package app.schedule

import androidx.cardview.widget.CardView
import app.crashreport.LineHolder

/**
 * Passes 1 as the view type to ScheduleViewHolder, even though the adapter's station type is 2.
 */
class StationViewHolder(
        val binding: LineHolder,
) : ScheduleViewHolder(binding.root as CardView, 1)
