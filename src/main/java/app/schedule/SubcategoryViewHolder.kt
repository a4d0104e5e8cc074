package app.schedule

import app.holders.TaggedHolder
import app.mapview.MapHelper
import bookmark.BaseScheduleViewHolder
import views.ViewUtils
import evmetia.TrafficHeaderBinding

class SubcategoryViewHolder(val binding: TrafficHeaderBinding) :
    BaseScheduleViewHolder(binding.root, 1) {

    /**
     * Selection swaps the roles of first and kind from requireSecondary(). In each state, text
     * color and icon tint use the same value.
     */
    fun applySelection(isChecked: Boolean) {
        val config = _bookmarkSettings as TaggedHolder
        if (isChecked) {
            ViewUtils.applyTextAppearance(
                binding.textViewHolderSubcategory,
                config.requireSecondary().first
            )
            binding.textViewHolderSubcategory.setTextColor(config.requireSecondary().kind)
            MapHelper.setTintColor(binding.imageViewHolderSubcategory, config.requireSecondary().kind)
        } else {
            ViewUtils.applyTextAppearance(
                binding.textViewHolderSubcategory,
                config.requireSecondary().kind
            )
            binding.textViewHolderSubcategory.setTextColor(config.requireSecondary().first)
            MapHelper.setTintColor(binding.imageViewHolderSubcategory, config.requireSecondary().first)
        }
    }
}
