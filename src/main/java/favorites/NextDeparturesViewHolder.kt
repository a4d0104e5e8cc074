package favorites

import bookmark.BaseScheduleViewHolder
import scheduleviews.LandadorScheduleHolderFavoriteNextDepartureBinding

/** A row of TrafficAdapter's next-departures kind; it reads the schedule session's configuration (view type 1). */
class NextDeparturesViewHolder(val binding: LandadorScheduleHolderFavoriteNextDepartureBinding) :
    BaseScheduleViewHolder(binding.rootLayout, 1)
