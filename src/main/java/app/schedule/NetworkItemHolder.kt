/*
 * Wraps the network filter row binding in a BaseScheduleViewHolder rooted at its root view.
 */
package app.schedule

import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderNetworkFilterBinding
import bookmark.BaseScheduleViewHolder

internal class NetworkItemHolder(val binding: LandadorScheduleHolderNetworkFilterBinding) :
    BaseScheduleViewHolder(binding.root, 1)
