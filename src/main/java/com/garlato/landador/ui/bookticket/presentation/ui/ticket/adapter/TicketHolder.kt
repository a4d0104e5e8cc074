/*
 * Shared base so the adapter handles either row holder.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.ticket.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class TicketHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
