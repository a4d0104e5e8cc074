package com.belsavik.justride.sdk.jobs.ticket.filter.strategy;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

/** An order of tickets. */
public interface Strategy extends Comparator<Ticket> {
}
