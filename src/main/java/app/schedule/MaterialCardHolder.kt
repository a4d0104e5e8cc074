/*
 * Holds a schedule favorite binding and passes its root view to BaseScheduleViewHolder.
 */
package app.schedule

import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderFavoriteBinding
import bookmark.BaseScheduleViewHolder

class MaterialCardHolder(val binding: LandadorScheduleHolderFavoriteBinding) :
	BaseScheduleViewHolder(binding.root, 1)
