package com.belsavik.justride.sdk.jobs.ticket.filter;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.ticket.filter.strategy.CompositeStrategyFactory;
import com.belsavik.justride.sdk.jobs.ticket.filter.strategy.Strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * This class filters a List<Ticket> to remove tickets in a finalized state and sort the tickets
 * based on what tickets should be displayed first.
 * <p>
 * Tickets will be sorted into two categories, active and available, and will be sorted independent
 * of one another. The available tickets will be sorted by the strategy defined by <b>Strategy availableTicketsSortStrategy</b>
 * and the active tickets will be sorted by the <b>Strategy activeTicketsSortStrategy</b>
 * <p>
 * Sorting of active and available tickets are defined as activated and available respectively and will
 * be added separately in the List<Ticket> returned to the user
 */
public class FilterAvailableTicketsFunction extends TicketFilteringFunction {
    @Nonnull
    private final Strategy availableTicketsSortStrategy;
    @Nonnull
    private final Strategy activeTicketsSortStrategy;

    FilterAvailableTicketsFunction(@Nonnull final Strategy availableTicketsSortStrategy, @Nonnull final Strategy activeTicketsSortStrategy) {
        this.availableTicketsSortStrategy = availableTicketsSortStrategy;
        this.activeTicketsSortStrategy = activeTicketsSortStrategy;
    }

    @Nonnull
    @Override
    public List<Ticket> apply(@Nonnull List<Ticket> inputListWithFinalized) {
        List<Ticket> activeTickets = new ArrayList<>();
        List<Ticket> availableTickets = new ArrayList<>();

        // Tickets whose state is in neither set, including finalized tickets, are dropped from the
        // result.
        final EnumSet<TicketState> activeStates = EnumSet.of(TicketState.ACTIVE, TicketState.PENDING_ACTIVE);
        final EnumSet<TicketState> availableStates = EnumSet.of(TicketState.LIVE, TicketState.BEFORE_VP, TicketState.LIVE_UNUSABLE);

        for (Ticket ticket : inputListWithFinalized) {
            TicketState state = ticket.getState();
            // Active states are checked first. The two sets share no state, so each ticket lands
            // in at most one list.
            if (activeStates.contains(state)) {
                activeTickets.add(ticket);
            } else if (availableStates.contains(state)) {
                availableTickets.add(ticket);
            }
        }

        // Each group is sorted on its own, so neither strategy ever compares an active ticket with
        // an available one. Collections.sort is stable, so tickets a strategy ranks equal keep
        // their input order.
        Collections.sort(activeTickets, activeTicketsSortStrategy);
        Collections.sort(availableTickets, availableTicketsSortStrategy);
        // Active tickets always come before available ones. The returned list is newly built and
        // the input list is never modified. An empty input gives an empty list.
        activeTickets.addAll(availableTickets);

        return activeTickets;
    }

    public static class Factory {
        private CompositeStrategyFactory availableTicketsSortStrategyFactory;
        private Strategy activeTicketsSortStrategy;

        public Factory(CompositeStrategyFactory availableTicketsSortStrategyFactory, Strategy activeTicketsSortStrategy) {
            this.availableTicketsSortStrategyFactory = availableTicketsSortStrategyFactory;
            this.activeTicketsSortStrategy = activeTicketsSortStrategy;
        }

        @Nonnull
        public FilterAvailableTicketsFunction create(@Nonnull Strategy orderByDescendingPriceStrategy) {
            // Only the available-ticket strategy is built on each call, from the given strategy.
            // The same active strategy instance is shared by every function this factory creates.
            return new FilterAvailableTicketsFunction(availableTicketsSortStrategyFactory.create(orderByDescendingPriceStrategy), activeTicketsSortStrategy);
        }
    }
}
