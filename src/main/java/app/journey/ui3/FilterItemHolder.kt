package app.journey.ui3

import databinding.FilterItemBinding

/**
 * Keeps the binding for view access; its root view and the fixed value 1 go to BaseFilterHolder.
 */
class FilterItemHolder(val x: FilterItemBinding): BaseFilterHolder(x.root, 1)
