/*
 * Builds everything needed to display one ticket. It loads the ticket through the
 * implicit-activation use case, converts it to TicketDetails and JSON, picks a display template
 * and fetches the brand configuration. It then bundles these with state and usage-period
 * generators. Barcode and visual validation generators are built only for active or pending-active
 * tickets. Steps run in order and the first failure ends the call: sub-job failures are wrapped by
 * notifyError, while the entitlement and unknown-state checks return their own
 * UniversalTicketError codes, 100 and 101.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.ticket.UniversalTicketError;
import com.belsavik.justride.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.justride.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.barcode.BarcodeGenerator;
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateGeneratorJob;
import com.belsavik.justride.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob;
import com.belsavik.justride.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.justride.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;

import org.json.JSONException;

public class GetTicketDisplayBundleJob {
    private final ApiEntitlements apiEntitlements;
    private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;
    private final TicketDetailsFactory ticketDetailsFactory;
    private final GetBarcodeGeneratorJob.Factory getBarcodeGeneratorJobFactory;
    private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
    private final GetTicketStateGeneratorJob getTicketStateGeneratorJob;
    private final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob;
    private final GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob;
    private final JsonConverter jsonConverter;
    /**
     * brandId is copied unchanged into every bundle this job returns.
     */
    private final String brandId;

    public GetTicketDisplayBundleJob(ApiEntitlements apiEntitlements, GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory, TicketDetailsFactory ticketDetailsFactory, GetBarcodeGeneratorJob.Factory getBarcodeGeneratorJobFactory, GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory, GetTicketStateGeneratorJob getTicketStateGeneratorJob, GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob, GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob, JsonConverter jsonConverter, String brandId) {
        this.apiEntitlements = apiEntitlements;
        this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
        this.ticketDetailsFactory = ticketDetailsFactory;
        this.getBarcodeGeneratorJobFactory = getBarcodeGeneratorJobFactory;
        this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
        this.getTicketStateGeneratorJob = getTicketStateGeneratorJob;
        this.getUsagePeriodInfoGeneratorJob = getUsagePeriodInfoGeneratorJob;
        this.getUniversalTicketBrandConfigurationJob = getUniversalTicketBrandConfigurationJob;
        this.jsonConverter = jsonConverter;
        this.brandId = brandId;
    }

    /**
     * shouldNeverGenerateOnSuccessiveCall is only passed on to the visual validation colours job,
     * so it has no effect on tickets that are not active or pending active.
     */
    public JobResult<TicketDisplayBundle> getTicketDisplayBundle(
        String ticketId,
        boolean shouldNeverGenerateOnSuccessiveCall) {
        // This check runs before the ticket is loaded, so a caller without the universal-ticket
        // entitlement starts no other work. The error has code 100 and no cause.
        if (!apiEntitlements.hasUniversalTicket()) {
            final UniversalTicketError error = new UniversalTicketError(
                Integer.valueOf(100),
                "This API requires the universal-ticket entitlement",
                null);
            return new JobResult<>(null, error);
        }

        // A new use case is created from the factory for this ticket id and executed at once.
        JobResult<Ticket> ticketResult = getImplicitlyActivatedTicketUseCaseFactory
            .create(ticketId)
            .execute();
        if (ticketResult.hasFailed()) {
            return notifyError(ticketResult.getFailure());
        }
        Ticket ticket = ticketResult.getSuccess();

        // A ticket in the UNKNOWN state is rejected with code 101 before any conversion work, and
        // unlike other failures it is not wrapped.
        if (ticket.getState() == TicketState.UNKNOWN) {
            final UniversalTicketError universalTicketError = new UniversalTicketError(
                Integer.valueOf(101),
                "Unknown state");
            return new JobResult<>(null, universalTicketError);
        }

        JobResult<TicketDetails> ticketDetailsResult = ticketDetailsFactory.convert(ticket);
        if (ticketDetailsResult.hasFailed()) {
            return notifyError(ticketDetailsResult.getFailure());
        }
        TicketDetails ticketDetails = ticketDetailsResult.getSuccess();
        TicketStateGenerator ticketStateGenerator = getTicketStateGeneratorJob
            .getTicketStateGeneratorWithTicket(ticket);
        UsagePeriodInfoGenerator usagePeriodInfoGenerator = getUsagePeriodInfoGeneratorJob
            .getUsagePeriodInfoGeneratorWithTicket(ticket);

        BarcodeGenerator barcode = null;
        VisualValidationColoursGenerator visualValidationGenerator = null;

        // Only active and pending-active tickets get a barcode and a visual validation generator.
        // For any other state both stay null in the bundle, so code reading the bundle must allow
        // for null.
        if (ticket.getState().isActiveOrPendingActive()) {
            JobResult<BarcodeGenerator> barcodeGeneratorJob = getBarcodeGeneratorJobFactory
                .create(ticket)
                .execute();
            if (barcodeGeneratorJob.hasFailed()) {
                return notifyError(barcodeGeneratorJob.getFailure());
            }
            barcode = barcodeGeneratorJob.getSuccess();

            // The barcode is built first, so a barcode failure ends the call before the colours
            // job is created.
            JobResult<VisualValidationColoursGenerator> visualValidationGeneratorJob = getVisualValidationColoursJobFactory
                .create(ticket, shouldNeverGenerateOnSuccessiveCall)
                .execute();
            if (visualValidationGeneratorJob.hasFailed()) {
                return notifyError(visualValidationGeneratorJob.getFailure());
            }
            visualValidationGenerator = visualValidationGeneratorJob.getSuccess();
        }

        String json;
        try {
            // A JSONException here becomes a JsonError, which notifyError then wraps as the cause
            // of an unexpected error.
            json = jsonConverter.convertModelToJSONObject(ticketDetails).toString();
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }

        // Ticket symbols are scanned for the form key=value with the key "template", and the last
        // match wins. For example, symbols ["zone=1", "template=compact", "template=wide"] give
        // "wide". "template=a=b" splits into three chunks and is skipped, so with no other match
        // the template stays "default".
        String template = "default";
        for (String symbol : ticketDetails.getTicketSymbols()) {
            String[] chunks = symbol.split("=");
            if (chunks.length == 2 && "template".equals(chunks[0])) {
                template = chunks[1];
            }
        }

        // The brand configuration is fetched only after every ticket-specific step has succeeded.
        JobResult<UniversalTicketBrandConfiguration> universalTicketBrandConfigurationResult = getUniversalTicketBrandConfigurationJob
            .getUniversalTicketBrandConfiguration();
        if (universalTicketBrandConfigurationResult.hasFailed()) {
            return notifyError(universalTicketBrandConfigurationResult.getFailure());
        }
        UniversalTicketBrandConfiguration brandConfiguration = universalTicketBrandConfigurationResult
            .getSuccess();

        TicketDisplayBundle ticketDisplayBundle = new TicketDisplayBundle(
            ticketDetails,
            ticket.getState(),
            barcode,
            visualValidationGenerator,
            ticketStateGenerator,
            usagePeriodInfoGenerator,
            json,
            template,
            brandConfiguration,
            brandId);
        return new JobResult<>(ticketDisplayBundle, null);
    }

    /**
     * Wraps any sub-job error as the cause of a UniversalTicketError with the unexpected-error
     * code, so every wrapped failure from this job has that single type and message.
     */
    private JobResult<TicketDisplayBundle> notifyError(com.belsavik.justride.sdk.error.Error error) {
        final UniversalTicketError universalTicketError = new UniversalTicketError(
            UniversalTicketError.CODE_UNEXPECTED_ERROR,
            "Unexpected error",
            error);
        return new JobResult<>(null, universalTicketError);
    }
}
