package com.belsavik.justride.sdk.jobs.ticket.filter;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;

import java.util.List;

/** Picks and orders tickets of a list. */
public abstract class TicketFilteringFunction {
    public abstract List<Ticket> apply(List<Ticket> tickets);
}
