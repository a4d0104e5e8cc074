/*
 * Loads every stored ticket in two steps. It first reads the local ticket metadata for its list of
 * ticket ids, then passes those ids to the tickets job and returns that job's result as is. A
 * metadata failure ends the call before any ticket is loaded.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;

import java.util.List;

import javax.annotation.Nonnull;

public class GetAllTicketsJob implements Job<List<Ticket>> {
    private final GetTicketsMetadataJob getTicketsMetadataJob;
    private final GetTicketsJob getTicketsJob;

    public GetAllTicketsJob(GetTicketsMetadataJob getTicketsMetadataJob, GetTicketsJob getTicketsJob) {
        this.getTicketsMetadataJob = getTicketsMetadataJob;
        this.getTicketsJob = getTicketsJob;
    }

    @Nonnull
    @Override
    public JobResult<List<Ticket>> execute() {
        JobResult<LocalTicketsMetadata> ticketsMetadataResult = getTicketsMetadataJob.execute();
        if (ticketsMetadataResult.hasFailed()) {
            // The metadata error is not returned as is. It becomes the cause of a
            // TicketAccessError with the unexpected-error code, so callers of this job see that
            // one error type for this step.
            return notifyUnexpectedError(ticketsMetadataResult.getFailure());
        }

        return getTicketsJob.getTickets(ticketsMetadataResult.getSuccess().getTicketIds(), false);
    }

    /**
     * The message is always "Unexpected error", and the original error is kept only as the cause.
     */
    private JobResult<List<Ticket>> notifyUnexpectedError(com.belsavik.justride.sdk.error.Error error) {
        final TicketAccessError unexpectedError = new TicketAccessError(
            TicketAccessError.CODE_UNEXPECTED_ERROR,
            "Unexpected error",
            error);
        return new JobResult<>(null, unexpectedError);
    }
}
