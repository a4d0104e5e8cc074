package app.journey.ui2

import androidx.constraintlayout.widget.ConstraintLayout
import q8.ConstraintBinding

/**
 * Construction throws ClassCastException unless the binding root is a ConstraintLayout.
 */
class ConstraintBindingHolder(val item: ConstraintBinding) : BaseViewHolder(item.root as ConstraintLayout) {

}
