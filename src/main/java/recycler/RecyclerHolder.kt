package recycler

import androidx.recyclerview.widget.RecyclerView

/** The list rows' holder is the library's view holder. */
typealias RecyclerHolder = RecyclerView.ViewHolder
