/*
 * Checks that a ticket carries at least one barcode payload and, if so, wraps the ticket and the
 * shared GenerateDynamicPayloadJob in a BarcodeGenerator. No barcode contents are produced here;
 * generation happens later, when the caller asks the returned generator for a barcode. The nested
 * Factory holds the dynamic payload job and creates one job per ticket.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.helpers.CollectionUtils;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * Generate Barcode Job that generates a barcode Object that can be used to extract barcodeString.
 */
public class GetBarcodeGeneratorJob implements Job<BarcodeGenerator> {
    private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    private final Ticket ticket;

    public GetBarcodeGeneratorJob(
        GenerateDynamicPayloadJob generateDynamicPayloadJob,
        Ticket ticket
    ) {
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.ticket = ticket;
    }

    @Override
    @Nonnull
    public JobResult<BarcodeGenerator> execute() {
        // No barcode associated with this ticket
        if (CollectionUtils.isNullOrEmpty(this.ticket.getPayloads())) {
            // Code 103 covers a null or empty payload list, which guarantees
            // BarcodeInternalGenerator.getPrimaryBarcode can fall back to the first payload.
            TicketValidationError error = new TicketValidationError(
                103,
                "There is no barcode in the ticket"
            );
            return new JobResult<>(null, error);
        }

        BarcodeInternalGenerator barcodeInternalGenerator = new BarcodeInternalGenerator(
            this.generateDynamicPayloadJob,
            this.ticket
        );

        BarcodeGenerator barcodeGenerator = new BarcodeGenerator(barcodeInternalGenerator);

        return new JobResult<>(barcodeGenerator, null);
    }

    public static class Factory {
        private final GenerateDynamicPayloadJob generateDynamicPayloadJob;

        public Factory(GenerateDynamicPayloadJob generateDynamicPayloadJob) {
            this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        }

        /**
         * Each call returns a new job bound to the given ticket, sharing the factory's
         * GenerateDynamicPayloadJob.
         */
        public GetBarcodeGeneratorJob create(Ticket ticket) {
            return new GetBarcodeGeneratorJob(this.generateDynamicPayloadJob, ticket);
        }
    }
}
