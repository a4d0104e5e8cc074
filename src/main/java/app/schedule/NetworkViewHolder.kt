/*
 * Wraps the pager lines binding in a BaseScheduleViewHolder rooted at its root view.
 */
package app.schedule

import bookmark.BaseScheduleViewHolder

import com.garlato.landador.sdk.ui.schedule.databinding.LandadorSchedulePagerLinesBinding

internal class NetworkViewHolder(val binding: LandadorSchedulePagerLinesBinding) : BaseScheduleViewHolder
    (binding.root, 1)
