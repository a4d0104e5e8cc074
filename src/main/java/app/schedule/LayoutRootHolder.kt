/*
 * Holds a schedule line binding and passes its root view to BaseScheduleViewHolder.
 */
package app.schedule

import bookmark.BaseScheduleViewHolder

import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderLineBinding

class LayoutRootHolder(val binding: LandadorScheduleHolderLineBinding) :
	BaseScheduleViewHolder(binding.root, 1)
