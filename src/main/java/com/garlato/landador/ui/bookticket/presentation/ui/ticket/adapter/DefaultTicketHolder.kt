/*
 * Binds one TicketItemModel into a ticket row's title, description and summary views. The summary
 * depends on the ticket type: TICKET formats the remaining count, MEMBERSHIP formats the expiry
 * date, and any other type clears the text. In both formatted cases the value is assumed to sit at
 * the very end of the string, and a span colours that tail with UI.colorMain.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.ticket.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.TicketItemModel

class DefaultTicketHolder(itemView: View) : TicketHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.text_holder_ticket_title)
    private val description: TextView = itemView.findViewById(R.id.text_holder_ticket_description)
    private val summary: TextView = itemView.findViewById(R.id.text_holder_ticket_summary)

    fun fillView(model: TicketItemModel) {
        with(model) {
            // Inside with(model), bare title and description resolve to the model's properties, so
            // the holder's views need the qualifier.
            this@DefaultTicketHolder.title.text = title
            this@DefaultTicketHolder.description.text = description
            // The trailing value (count or date) is highlighted with the main color
            summary.text = when (type) {
                Product.TypeTicket.TICKET -> SpannableString(itemView.context.getString(R.string.remaining_m_ticket, remainingTickets)).apply {
                    // For example, a 14 character text ending in 12 gives a span from 12 to 14.
                    // EXCLUSIVE_INCLUSIVE also colours text appended at the end.
                    setSpan(ForegroundColorSpan(UI.colorMain), length - remainingTickets.toString().length, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                Product.TypeTicket.MEMBERSHIP -> SpannableString(itemView.context.getString(R.string.valid_until, expiringDate)).apply {
                    setSpan(ForegroundColorSpan(UI.colorMain), length - expiringDate.length, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                else -> ""
            }

        }
    }

    companion object {
        /**
         * Matches the view type that TicketAdapter returns when tickets exist.
         */
        const val ID = 1
    }
}
