package app.journey.ui3

import databinding.FilterItemBinding

/**
 * Keeps the binding for view access; its root view and the fixed value 1 go to ViewHolder.
 */
class FilterItemHolder(val x: FilterItemBinding): ViewHolder(x.root, 1)
