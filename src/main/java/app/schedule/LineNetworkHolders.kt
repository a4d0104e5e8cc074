package app.schedule

import app.view.holder.SingleTextHolder
import bookmark.BaseScheduleViewHolder
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderProgressBinding

/** A network's name above its lines on a category page. */
class HeaderViewHolder(val binding: SingleTextHolder) : BaseScheduleViewHolder(binding.textView, 1)

/** The row after the lines loaded so far, while pages are left to load. */
class ProgressViewHolder(val binding: LandadorScheduleHolderProgressBinding) : BaseScheduleViewHolder(binding.root, 1)
