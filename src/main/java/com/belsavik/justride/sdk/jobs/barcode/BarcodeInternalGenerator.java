/*
 * Picks a barcode payload from a ticket and turns it into a Barcode wrapped in a
 * BarcodeGenerationResult. Selection is either "primary" (the first payload flagged primary, else
 * the first payload) or by exact name. Dynamic payloads get their contents regenerated through
 * GenerateDynamicPayloadJob, while static payloads use the contents stored in the ticket. Problems
 * come back as a TicketValidationError in the result: 104 when dynamic generation fails and 105
 * when no name matches.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.ticket.Barcode;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Returns a payload that must be encoded into a barcode and the Encoding details.
 */
public class BarcodeInternalGenerator {
    private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    private final Ticket ticket;

    BarcodeInternalGenerator(
        GenerateDynamicPayloadJob generateDynamicPayloadJob,
        Ticket ticket
    ) {
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.ticket = ticket;
    }

    /**
     * Get Primary Barcode for Ticket
     *
     * @return barcode string to be converted to barcode.
     */
    BarcodeGenerationResult getPrimaryBarcode() {
        List<TypedPayload> ticketPayloads = this.ticket.getPayloads();

        // Payloads are scanned in list order, so when several are flagged primary the first one
        // wins.
        for (TypedPayload payload : ticketPayloads) {
            if (payload.isPrimary()) {
                return getBarcodePayload(payload);
            }
        }

        // Return the first Barcode if none is marked primary
        return getBarcodePayload(ticketPayloads.get(0));
    }

    /**
     * Get Barcode by title
     *
     * @param barcodeTitle - title to be matched.
     * @return barcode string to be converted to a barcode.
     */
    BarcodeGenerationResult getBarcode(String barcodeTitle) {
        for (TypedPayload payload : this.ticket.getPayloads()) {
            // Matching is exact and case-sensitive through equals, the first match wins, and
            // barcodeTitle must be non-null because equals is called on it.
            if (barcodeTitle.equals(payload.getName())) {
                return getBarcodePayload(payload);
            }
        }

        // Code 105 means no payload carries the requested name.
        TicketValidationError error = new TicketValidationError(
            105,
            "No Barcode found with name: " + barcodeTitle
        );
        return new BarcodeGenerationResult(null, error);
    }

    @Nonnull
    private BarcodeGenerationResult getBarcodePayload(TypedPayload payload) {

        // Boolean.TRUE.equals treats a null dynamic flag as static.
        if (Boolean.TRUE.equals(payload.isDynamic())) {
            // The dynamic contents are generated from the whole ticket: GenerateDynamicPayloadJob
            // takes the primary payload whose encoding type starts with "FT". The contents may
            // therefore come from a different payload than the one whose encoding details are used
            // below.
            JobResult<String> jobResult = generateDynamicPayloadJob.generatePayload(ticket);
            if (jobResult.hasFailed()) {
                // Code 104 keeps the generation job's error as its cause.
                TicketValidationError error = new TicketValidationError(
                    104,
                    "Failed to generate barcode",
                    jobResult.getFailure()
                );
                return new BarcodeGenerationResult(null, error);
            }
            return new BarcodeGenerationResult(getBarcode(payload, jobResult.getSuccess()), null);
        }

        return new BarcodeGenerationResult(getBarcode(payload), null);
    }

    @Nonnull
    private Barcode getBarcode(TypedPayload payload) {
        // Static payloads reuse the contents stored in the ticket.
        return getBarcode(payload, payload.getPayload());
    }

    @Nonnull
    private Barcode getBarcode(TypedPayload payload, String payloadContents) {
        // Null primary or dynamic flags are stored as false in the Barcode.
        return new Barcode(
            payloadContents,
            payload.getEncodingType(),
            payload.getEncodingFormat(),
            payload.getSymbology(),
            payload.getName(),
            Boolean.TRUE.equals(payload.isPrimary()),
            Boolean.TRUE.equals(payload.isDynamic())
        );
    }
}
