package app.journey.ui2

import androidx.constraintlayout.widget.ConstraintLayout
import app.crashreport.LineHolder

/**
 * Construction throws ClassCastException unless the holder's root is a ConstraintLayout.
 */
class ConstraintRootHolder(val item: LineHolder) : BaseViewHolder(item.root as ConstraintLayout) {

}
