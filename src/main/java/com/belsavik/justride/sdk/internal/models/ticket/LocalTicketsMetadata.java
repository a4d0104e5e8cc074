package com.belsavik.justride.sdk.internal.models.ticket;

import java.util.List;

/** What the device holds of the wallet: the ids of its tickets. */
public class LocalTicketsMetadata {
    private final List<String> ticketIds;

    public LocalTicketsMetadata(List<String> ticketIds) {
        this.ticketIds = ticketIds;
    }

    public List<String> getTicketIds() {
        return ticketIds;
    }
}
