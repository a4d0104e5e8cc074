/*
 * Fills in a ticket's finalization timestamp only when none is set yet, and only for the EXPIRED
 * and USED states; every other state leaves the ticket untouched. An expired ticket finalizes at
 * the end of its validity period. A used ticket finalizes at its usage period expiry or, failing
 * that, at its activation end.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;

/**
 * Updates a Ticket's finalizationTimestamp based on its current state. The Ticket parameter is
 * mutated during the execution of this job.
 */
public class FinalizationTimestampUpdater {

    public void accept(Ticket ticket) {
        // Returning early keeps an already recorded timestamp from being overwritten on later
        // calls.
        if (ticket.getFinalizationTimestamp() != null) {
            return;
        }

        switch (ticket.getState()) {
            case EXPIRED:
                updateFinalizationTimestampForExpiredTicket(ticket);
                break;
            case USED:
                updateFinalizationTimestampForUsedTicket(ticket);
                break;
            default:
                break;
        }
    }

    private void updateFinalizationTimestampForUsedTicket(Ticket ticket) {
        if (ticket.getUsagePeriodExpiry() != null) {
            ticket.setFinalizationTimestamp(ticket.getUsagePeriodExpiry());
        } else {
            // With neither a usage expiry nor an activation end, 0L is stored so the field is no
            // longer null.
            if (ticket.getActivationDetails().getActivationEndTimestamp() == null) {
                ticket.setFinalizationTimestamp(0L);
            } else {
                ticket.setFinalizationTimestamp(ticket.getActivationDetails().getActivationEndTimestamp());
            }
        }
    }

    private void updateFinalizationTimestampForExpiredTicket(Ticket ticket) {
        ticket.setFinalizationTimestamp(ticket.getValidityPeriod().getValidToTimestamp());
    }
}
