package app.nearby.ui

import app.view.holder.StationInfoBinding
import base.BaseViewHolder

/**
 * The root is passed on as is, with no cast to a card type.
 */
class RowLayoutHolder(val binding: StationInfoBinding) : BaseViewHolder(binding.root, 1)
