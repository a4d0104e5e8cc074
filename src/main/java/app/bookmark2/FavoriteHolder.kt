/*
 * Wraps a page binding whose root is cast to ConstraintLayout for the schedule view holder.
 */
package app.bookmark2

import androidx.constraintlayout.widget.ConstraintLayout
import app.view.holder.AddressItemBinding
import bookmark.BaseScheduleViewHolder

class FavoriteHolder(
    val binding: AddressItemBinding
) : BaseScheduleViewHolder(
    binding.root as ConstraintLayout, 0
)
