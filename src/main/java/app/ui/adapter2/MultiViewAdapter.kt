package app.ui.adapter2

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.auth.AccountMenuItem

/**
 * List adapter whose rows [type] picks: 0 the account menu (icon and title, a click hands the
 * row's position to [onClick]).
 */
class MultiViewAdapter(val type: Int, val items: List<*>, val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What the rows report their taps to, for the lists built from it alone. */
    var source: Any? = null

    /** A list whose rows report to [source]; [setFavorites] fills it. */
    constructor(source: Any) : this(-1, ArrayList<Any?>(), {}) {
        this.source = source
    }

    /** Shows [favorites] in place of the current rows. */
    fun setFavorites(favorites: List<*>) {
        @Suppress("UNCHECKED_CAST")
        (items as ArrayList<Any?>).apply { clear(); addAll(favorites) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.gravity = Gravity.CENTER_VERTICAL
        row.compoundDrawablePadding = 16
        row.setPadding(32, 32, 32, 32)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position] as AccountMenuItem
        val row = holder.itemView as TextView
        row.setText(item.title)
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        row.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
