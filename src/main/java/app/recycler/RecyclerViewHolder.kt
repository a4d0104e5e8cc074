package app.recycler

import androidx.recyclerview.widget.RecyclerView

/** Views of a layout whose root is a single list. */
class RecyclerViewHolder(val recyclerView: RecyclerView)
