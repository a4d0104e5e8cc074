package app.traffic.alert

import androidx.constraintlayout.widget.ConstraintLayout
import app.holders.TaggedHolder

/**
 * Uses binding.first as the item view and always passes 0 as the second argument.
 */
internal class ConstraintLayoutHolder(
    val binding: TaggedHolder<ConstraintLayout>
) : BaseAlertHolder(binding.first, 0)
