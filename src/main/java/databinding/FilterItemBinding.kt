package databinding

import androidx.constraintlayout.widget.ConstraintLayout

/** The view of one filter row (landador_nearby_holder_filter_item) that its holder binds: its root. */
class FilterItemBinding(val root: ConstraintLayout)
