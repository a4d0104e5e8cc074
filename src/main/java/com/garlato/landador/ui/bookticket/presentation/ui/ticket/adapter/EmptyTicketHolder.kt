/*
 * Placeholder row holder; its ID 0 marks the empty view type.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.ticket.adapter

import android.view.View

class EmptyTicketHolder(itemView: View) : TicketHolder(itemView) {
    companion object {
        const val ID = 0
    }
}
