package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A recycler view holder that keeps the item type it was created for. */
abstract class TypedViewHolder(view: View, val itemType: Int) : RecyclerView.ViewHolder(view)
