package app.journey.ui

import app.journey.ui2.BaseViewHolder
import bindings.LineMarkerHolder

/**
 * ViewHolder que envuelve la vista raíz de su binding.
 */
class ScheduleItemViewHolder(val binding: LineMarkerHolder) :
    BaseViewHolder(binding.rootLayout)
