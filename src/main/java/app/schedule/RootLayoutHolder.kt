/*
 * Holds a schedule pager favorite binding and passes its root to BaseScheduleViewHolder.
 */
package app.schedule

import bookmark.BaseScheduleViewHolder

import com.garlato.landador.sdk.ui.schedule.databinding.LandadorSchedulePagerFavoriteBinding

class RootLayoutHolder(val binding: LandadorSchedulePagerFavoriteBinding) :
	BaseScheduleViewHolder(binding.root, 1)
