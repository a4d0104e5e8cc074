package app.schedule

import app.drag.FavoriteBinding
import bookmark.BaseScheduleViewHolder

/**
 * Passes the binding root and 1 to BaseScheduleViewHolder, and keeps the binding for view access.
 */
class MaterialCardHolder(val binding: FavoriteBinding) :
	BaseScheduleViewHolder(binding.root, 1)
