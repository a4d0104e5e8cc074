/*
 * Holds an AddressItemBinding whose root must be a ConstraintLayout.
 */
package list

import androidx.constraintlayout.widget.ConstraintLayout
import app.view.holder.AddressItemBinding

class RootViewHolder(@JvmField val binding: AddressItemBinding) : BaseViewHolder(binding.root as ConstraintLayout, 0)
