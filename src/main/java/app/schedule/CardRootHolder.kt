/*
 * Holds an auto-completion line binding and hands its root view to BaseScheduleViewHolder.
 */
package app.schedule

import bookmark.BaseScheduleViewHolder

import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderAutoCompletionLineBinding

class CardRootHolder(val binding: LandadorScheduleHolderAutoCompletionLineBinding) :
	BaseScheduleViewHolder(binding.root, 1)
