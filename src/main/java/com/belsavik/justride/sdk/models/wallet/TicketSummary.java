/*
 * Wraps an internal Ticket and passes each getter through to it, so a summary shows the ticket's
 * current values rather than values copied at construction. The state is exposed only as the name
 * of its enum constant, which keeps the internal state type out of the host app's view.
 */
package com.belsavik.justride.sdk.models.wallet;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.Date;

/** What the host app sees of a ticket. */
public class TicketSummary {
    private final Ticket ticket;

    public TicketSummary(Ticket ticket) {
        this.ticket = ticket;
    }

    public String getTicketId() { return ticket.getId(); }

    public String getFareType() { return ticket.getFareType(); }

    public String getProductName() { return ticket.getProductName(); }

    public Date getPurchasedDate() { return ticket.getPurchasedDate(); }

    public String getState() { return ticket.getState().name(); }

    public Date getExpectedFinalisationDate() { return ticket.getExpectedFinalisationDate(); }

    public Date getActivationStartDate() { return ticket.getActivationStartDate(); }

    public Price getPrice() { return ticket.getPrice(); }
}
