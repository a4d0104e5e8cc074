package recycler

import androidx.recyclerview.widget.RecyclerView

/** Adapter of a list whose rows may be held by any kind of view holder. */
abstract class RecyclerAdapter : RecyclerView.Adapter<RecyclerHolder>()
