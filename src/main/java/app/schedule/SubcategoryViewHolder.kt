/*
 * Paints a subcategory chip as checked or unchecked from the secondary color pair of a theme built
 * from the configuration's specific colors. The two states swap that pair: checked puts the
 * secondary color behind the chip and its contrast text color on the label and icon, while
 * unchecked does the reverse.
 */
package app.schedule

import base.ScheduleTheme
import app.mapview.MapHelper
import bookmark.BaseScheduleViewHolder
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderSubcategoryBinding
import schedule.model.ScheduleConfiguration
import views.ViewUtils

class SubcategoryViewHolder(val binding: LandadorScheduleHolderSubcategoryBinding) :
    BaseScheduleViewHolder(binding.root, 1) {

    fun applySelection(isChecked: Boolean) {
        // A new ScheduleTheme is built on every call, so a changed configuration shows at the next
        // bind; bookmarks must be a ScheduleConfiguration or the cast throws.
        val config = ScheduleTheme((bookmarks as ScheduleConfiguration).colors.specificColors)
        if (isChecked) {
            ViewUtils.setBackgroundTint(
                binding.root,
                config.requireSecondary().color
            )
            binding.textViewHolderSubcategory.setTextColor(config.requireSecondary().contrastTextColor)
            MapHelper.setTintColor(binding.imageViewHolderSubcategory, config.requireSecondary().contrastTextColor)
        } else {
            ViewUtils.setBackgroundTint(
                binding.root,
                config.requireSecondary().contrastTextColor
            )
            binding.textViewHolderSubcategory.setTextColor(config.requireSecondary().color)
            MapHelper.setTintColor(binding.imageViewHolderSubcategory, config.requireSecondary().color)
        }
    }
}
