/*
 * Groups ticket summaries into four lists, one for each standing of a ticket, and returns each
 * list exactly as given, without copying it. A change made through a getter's list therefore
 * reaches the list the constructor received, and a null passed in comes back as null.
 */
package com.belsavik.justride.sdk.models.wallet;

import java.util.List;

/** The wallet's tickets by where they stand: in use, usable, not valid yet, and over. */
public class WalletContents {
    private final List<TicketSummary> active;
    private final List<TicketSummary> inactive;
    private final List<TicketSummary> notYetValid;
    private final List<TicketSummary> finalState;

    public WalletContents(List<TicketSummary> active, List<TicketSummary> inactive, List<TicketSummary> notYetValid,
                          List<TicketSummary> finalState) {
        this.active = active;
        this.inactive = inactive;
        this.notYetValid = notYetValid;
        this.finalState = finalState;
    }

    public List<TicketSummary> getActive() { return active; }

    public List<TicketSummary> getInactive() { return inactive; }

    public List<TicketSummary> getNotYetValid() { return notYetValid; }

    public List<TicketSummary> getFinalState() { return finalState; }
}
