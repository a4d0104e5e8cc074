/*
 * Lists the ids of the tickets in a shared wallet map as LocalTicketsMetadata through the Job
 * interface, and never sets an error.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;

import java.util.ArrayList;
import java.util.Map;

/** Reads which tickets the device's wallet holds. */
public class GetTicketsMetadataJob implements Job<LocalTicketsMetadata> {
    private final Map<String, Ticket> wallet;

    public GetTicketsMetadataJob(Map<String, Ticket> wallet) {
        this.wallet = wallet;
    }

    @Override
    public JobResult<LocalTicketsMetadata> execute() {
        // Locks the map itself, the same monitor GetTicketsJob takes, so the keys are copied into
        // a new list while no other holder of that lock can change them.
        synchronized (wallet) {
            return new JobResult<>(new LocalTicketsMetadata(new ArrayList<>(wallet.keySet())), null);
        }
    }
}
