package app.schedule

import app.ui.stopmarker.NearbyStopMarkerBinding
import bookmark.BaseScheduleViewHolder

/**
 * Passes the binding root and 1 to BaseScheduleViewHolder.
 */
internal class NetworkItemHolder(val binding: NearbyStopMarkerBinding) :
    BaseScheduleViewHolder(binding.root, 1)
