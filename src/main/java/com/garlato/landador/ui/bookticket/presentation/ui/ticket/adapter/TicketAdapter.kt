/*
 * Shows either one row per ticket or a single placeholder row. getItemViewType gives every
 * position the same type, based only on whether the list is empty. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only default rows. For example, zero tickets gives a
 * count of 1 and type 0, so one empty row; three tickets give a count of 3 and type 1.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.ticket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.presentation.model.TicketItemModel
import kotlin.math.max

class TicketAdapter(private val tickets: MutableList<TicketItemModel> = mutableListOf()) :
        RecyclerView.Adapter<TicketHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketHolder {
        val view: View
        return when {
            // Any type other than DefaultTicketHolder.ID falls back to the empty layout.
            viewType == DefaultTicketHolder.ID -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.holder_ticket, parent, false)
                DefaultTicketHolder(view)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.holder_ticket_empty, parent, false)
                EmptyTicketHolder(view)
            }
        }
    }

    // At least one row, so the empty holder is shown when there are no tickets
    override fun getItemCount(): Int = max(1, tickets.size)

    override fun onBindViewHolder(holder: TicketHolder, position: Int) {
        when (holder) {
            is DefaultTicketHolder -> {
                holder.fillView(tickets[position])
            }
        }
    }

    override fun getItemViewType(position: Int) = when (tickets.isEmpty()) {
        false -> DefaultTicketHolder.ID
        else -> EmptyTicketHolder.ID
    }

    fun update(tickets: List<TicketItemModel>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not seen.
        this.tickets.clear()
        this.tickets.addAll(tickets)
        // A full refresh is used because both the count and the view type can change.
        notifyDataSetChanged()
    }
}
