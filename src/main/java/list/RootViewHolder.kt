package list

import androidx.constraintlayout.widget.ConstraintLayout
import ie.BaseViewHolder
import app.view.holder.AddressItemBinding

/**
 * The binding's root layout must be a ConstraintLayout.
 */
class RootViewHolder(@JvmField val binding: AddressItemBinding) : BaseViewHolder(binding.rootLayout as ConstraintLayout, 0)
