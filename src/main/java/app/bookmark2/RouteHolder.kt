/*
 * Passes the StationInfoBinding's rootLayout to the schedule view holder.
 */
package app.bookmark2

import app.view.holder.StationInfoBinding
import bookmark.BaseScheduleViewHolder

class RouteHolder(
    val binding: StationInfoBinding
) : BaseScheduleViewHolder(
    binding.rootLayout, 0
)
