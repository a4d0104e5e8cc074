/*
 * Holds a StationInfoBinding, handing its rootLayout and 1 to BaseViewHolder.
 */
package app.nearby.ui

import app.view.holder.StationInfoBinding
import viewholder.BaseViewHolder

class RowLayoutHolder(val binding: StationInfoBinding) : BaseViewHolder(binding.rootLayout, 1)
