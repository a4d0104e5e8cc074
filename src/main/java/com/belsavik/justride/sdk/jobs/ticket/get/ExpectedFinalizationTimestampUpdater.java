package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.internal.models.ticket.ValidityPeriod;

/**
 * Updates a Ticket's expectedFinalizationTimestamp based on its current state. The Ticket parameter
 * is mutated during the execution of this job.
 */
public class ExpectedFinalizationTimestampUpdater {

    /**
     * Activation details, validity period and state must be non-null, or this throws a
     * NullPointerException. The result may be null.
     */
    public void accept(Ticket ticket) {
        ActivationDetails activationDetails = ticket.getActivationDetails();
        TicketState ticketState = ticket.getState();
        Long finalizationTime = ticket.getUsagePeriodExpiry();
        ValidityPeriod validityPeriod = ticket.getValidityPeriod();

        Long activationEndTimestamp = activationDetails.getActivationEndTimestamp();
        Integer activations = activationDetails.getActivations();
        Integer maxActivations = activationDetails.getMaxActivations();
        Long validToTimestamp = validityPeriod.getValidToTimestamp();

        // A finalized ticket takes its recorded finalization timestamp, which stays null until
        // FinalizationTimestampUpdater has set it.
        if (ticketState.isFinalized()) {
            finalizationTime = ticket.getFinalizationTimestamp();
        } else if (activations == null || activations == 0) {
            // A ticket that has never been activated is expected to finalize when its validity
            // ends.
            finalizationTime = validToTimestamp;
        } else if (finalizationTime == null) {
            // No usage period expiry, so the expected finalization is deduced from the remaining
            // activations.
            if (maxActivations == null || activations < maxActivations) {
                // A null maxActivations is treated like activations still remaining, so validity
                // end applies.
                finalizationTime = validToTimestamp;
            } else {
                finalizationTime = activationEndTimestamp;
            }
        } else {
            // The usage period expiry is known.
            if (maxActivations != null && activations >= maxActivations) {
                // If the usage period is started and all the activations are used up then the
                // ticket expected finalization timestamp is tied to the activation end time.
                finalizationTime = activationEndTimestamp;
            }
            // If the usage period is started and all the activations are not used up then finalization
            // timestamp is left alone.
        }

        // Overwrites any previous value, including with null.
        ticket.setExpectedFinalizationTimestamp(finalizationTime);
    }
}
