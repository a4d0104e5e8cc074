/*
 * Holds a station row binding; its root and 1 go to the base holder.
 */
package app.schedule.ui

import bookmark.BaseScheduleViewHolder
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderStationBinding

class StationViewHolder(val binding: LandadorScheduleHolderStationBinding) : BaseScheduleViewHolder(binding.root, 1)
