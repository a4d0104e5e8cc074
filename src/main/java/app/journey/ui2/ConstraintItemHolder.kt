/*
 * Wraps an address item binding; the cast fails unless its root is a ConstraintLayout.
 */
package app.journey.ui2

import app.view.holder.AddressItemBinding
import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintItemHolder(val item: AddressItemBinding) : BaseViewHolder(item.root as ConstraintLayout) {

}
