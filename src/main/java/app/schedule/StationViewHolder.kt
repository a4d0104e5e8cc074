package app.schedule

import bookmark.BaseScheduleViewHolder

import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderAutoCompletionStationBinding

/**
 * Passes 1 as the view type to BaseScheduleViewHolder, even though the adapter's station type is 2.
 */
class StationViewHolder(
        val binding: LandadorScheduleHolderAutoCompletionStationBinding,
) : BaseScheduleViewHolder(binding.root, 1)
