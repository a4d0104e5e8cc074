package app.schedule

import bookmark.BaseScheduleViewHolder
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderFavoriteNextDepartureBinding

/** A row of a direction's next departures, read with the schedule session's configuration. */
class NextDeparturesViewHolder(val binding: LandadorScheduleHolderFavoriteNextDepartureBinding) :
    BaseScheduleViewHolder(binding.rootLayout, 1)
