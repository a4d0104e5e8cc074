/*
 * Puts the all-ticket-details query behind the ticket-details entitlement. execute checks the
 * entitlement first and only then calls the job, passing the job's result through unchanged. The
 * nested Factory holds both dependencies, so callers can build new use cases without supplying
 * them each time.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;

import java.util.List;

import javax.annotation.Nonnull;

public class GetAllTicketDetailsUseCase implements UseCase<List<TicketDetails>> {
    private final ApiEntitlements apiEntitlements;
    private final GetAllTicketDetailsJob getAllTicketDetailsJob;

    GetAllTicketDetailsUseCase(ApiEntitlements apiEntitlements, GetAllTicketDetailsJob getAllTicketDetailsJob) {
        this.apiEntitlements = apiEntitlements;
        this.getAllTicketDetailsJob = getAllTicketDetailsJob;
    }

    @Nonnull
    @Override
    public JobResult<List<TicketDetails>> execute() {
        // Without the entitlement the job is never called. The result carries no success value and
        // a TicketAccessError with the no-entitlement code and no cause.
        if (!apiEntitlements.hasTicketDetails()) {
            return new JobResult<>(null, new TicketAccessError(
                TicketAccessError.CODE_NO_ENTITLEMENT,
                "This API requires the ticket-details entitlement",
                null));
        }

        return getAllTicketDetailsJob.getAllTicketDetails();
    }

    public static class Factory {
        private final ApiEntitlements apiEntitlements;
        private final GetAllTicketDetailsJob getAllTicketDetailsJob;

        public Factory(ApiEntitlements apiEntitlements, GetAllTicketDetailsJob getAllTicketDetailsJob) {
            this.apiEntitlements = apiEntitlements;
            this.getAllTicketDetailsJob = getAllTicketDetailsJob;
        }

        /**
         * Each call returns a new use case that shares the factory's entitlements and job
         * instances.
         */
        public GetAllTicketDetailsUseCase create() {
            return new GetAllTicketDetailsUseCase(apiEntitlements, getAllTicketDetailsJob);
        }
    }
}
