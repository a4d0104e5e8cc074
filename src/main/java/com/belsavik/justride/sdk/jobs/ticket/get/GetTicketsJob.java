package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads tickets of the device's wallet by id. */
public class GetTicketsJob {
    private final Map<String, Ticket> wallet;

    public GetTicketsJob(Map<String, Ticket> wallet) {
        this.wallet = wallet;
    }

    /** Fails when an id is not in the wallet, unless missing tickets may be skipped. */
    public JobResult<List<Ticket>> getTickets(List<String> ids, boolean skipMissing) {
        List<Ticket> tickets = new ArrayList<>();
        synchronized (wallet) {
            for (String id : ids) {
                Ticket t = wallet.get(id);
                if (t != null) tickets.add(t);
                else if (!skipMissing)
                    return new JobResult<>(null, new TicketAccessError(TicketAccessError.CODE_UNEXPECTED_ERROR, "no ticket " + id, null));
            }
        }
        return new JobResult<>(tickets, null);
    }
}
