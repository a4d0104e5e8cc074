/*
 * Builds dynamic barcode payloads by pushing numeric properties into a PayloadEncoder ahead of the
 * base payload bytes. There are two entry points. For a barcode token, it pushes the UTF-8 bytes
 * of the token's payload data with a generation timestamp. For a ticket, it pushes the
 * Base64-decoded primary "FT" payload with the schema version, generation time, activation start,
 * activation count and an optional usage period expiry. Both feed generateInternal. It resolves
 * each property's general schema ID to a local field ID through extraFieldsSchema, pushes the
 * numbers in list order, appends the payload and closes the encoder. Failures come back as
 * TicketValidationError results.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.helpers.Base64;
import com.belsavik.justride.sdk.helpers.CurrentTimeProvider;
import com.belsavik.justride.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.ticket.flexitikt.dynamic.encoder.PayloadEncoder;
import com.belsavik.ticket.schema.ISchema;
import com.belsavik.ticket.schema.SchemaField;
import com.belsavik.ticket.schema.field.type.NumberFieldType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class GenerateDynamicPayloadJob {
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final Base64.Decoder base64Decoder;
    @Nonnull
    private final PayloadEncoder.Provider payloadEncoderProvider;
    /**
     * Maps general IDs such as 31 or 100 to schema fields; each ID pushed must resolve to a
     * NumberFieldType field or pushProperty throws IllegalArgumentException.
     */
    @Nonnull
    private final ISchema extraFieldsSchema;

    /**
     * Pushed under general ID 100 as the first property of every ticket payload; the token path
     * does not push it.
     */
    private final int extraFieldsSchemaVersion;

    public GenerateDynamicPayloadJob(
        @Nonnull CurrentTimeProvider currentTimeProvider,
        @Nonnull Base64.Decoder base64Decoder,
        @Nonnull PayloadEncoder.Provider payloadEncoderProvider,
        @Nonnull ISchema extraFieldsSchema,
        int extraFieldsSchemaVersion
    ) {
        this.currentTimeProvider = currentTimeProvider;
        this.base64Decoder = base64Decoder;
        this.payloadEncoderProvider = payloadEncoderProvider;
        this.extraFieldsSchema = extraFieldsSchema;
        this.extraFieldsSchemaVersion = extraFieldsSchemaVersion;
    }

    /**
     * Generates a dynamic payload to be rendered as a barcode for an Activation token
     */
    @Nonnull
    public JobResult<String> generatePayload(@Nonnull BarcodeTokenInternal barcodeToken) {
        // The token path encodes the raw UTF-8 bytes of the payload data, unlike the ticket path,
        // which Base64-decodes its source.
        byte[] payloadData = barcodeToken.getPayloadData().getBytes(StandardCharsets.UTF_8);
        // A fresh encoder is used for each call, and generateInternal closes it once encoding
        // ends.
        PayloadEncoder payloadEncoder = payloadEncoderProvider.provide(false);
        // General ID 31 carries the current time from currentTimeProvider; for tokens it is the
        // only property pushed.
        LongPayloadProperty generationTimestamp = new LongPayloadProperty(
            31,
            currentTimeProvider.provide()
        );
        List<LongPayloadProperty> longPayloadProperties = new ArrayList<>();
        longPayloadProperties.add(generationTimestamp);

        return generateInternal(longPayloadProperties, payloadEncoder, payloadData);
    }

    /**
     * Generates a dynamic payload to be rendered as a barcode.
     *
     * @return a payload to be rendered as barcode.
     */
    @Nonnull
    public JobResult<String> generatePayload(Ticket ticket) {
        // The state is checked before any payload lookup, so an inactive ticket always yields code
        // 101.
        if (!ticket.getState().isActiveOrPendingActive()) {
            return notifyError(101, "Ticket is not in an active or pending active state");
        }

        String payLoadBase64Data = null;
        // Takes the first payload that is both primary and has an encoding type starting with
        // "FT"; payloads that match only one condition are skipped.
        for (TypedPayload payload : ticket.getPayloads()) {
            if (payload.getEncodingType().startsWith("FT") && payload.isPrimary()) {
                payLoadBase64Data = payload.getPayload();
                break;
            }
        }

        // Code 102 means no primary "FT" payload exists.
        if (payLoadBase64Data == null) {
            return notifyError(102, "Null payload");
        }

        byte[] payloadData = base64Decoder.decode(payLoadBase64Data);
        PayloadEncoder payloadEncoder = payloadEncoderProvider.provide(false);

        List<LongPayloadProperty> longPayloadProperties;

        try {
            // Missing activation data surfaces as a BarcodeException and is reported as
            // CODE_UNEXPECTED_ERROR with its message appended.
            longPayloadProperties = getAdditionalProperties(ticket);
        } catch (BarcodeException barcodeException) {
            String developerMessage = "Exception thrown while encoding payload: " + barcodeException.getMessage();
            return notifyError(TicketValidationError.CODE_UNEXPECTED_ERROR, developerMessage);
        }

        return generateInternal(longPayloadProperties, payloadEncoder, payloadData);
    }

    JobResult<String> generateInternal(
        List<LongPayloadProperty> longProperties,
        PayloadEncoder payloadEncoder,
        byte[] payloadData
    ) {
        byte[] encodedPayload;
        try {
            // Properties are pushed in list order, all before the payload bytes are appended, so
            // the list order decides the encoded layout.
            for (LongPayloadProperty property : longProperties) {
                pushProperty(property, payloadEncoder);
            }

            encodedPayload = payloadEncoder.appendPayload(payloadData);
        } catch (IOException e) {
            String developerMessage = "Exception thrown while encoding payload: " + e.getMessage();
            return notifyError(TicketValidationError.CODE_UNEXPECTED_ERROR, developerMessage);
        } finally {
            /*
             * The {@link PayloadEncoder} resources are freed here, also when
             * {@link PayloadEncoder#appendPayload(byte[])} or {@link PayloadEncoder#pushNumberInEncoder(int, long)}
             * has thrown an exception.
             */
            payloadEncoder.close();
        }

        // The encoder's output bytes are read as UTF-8 to build the payload string.
        String payload = new String(encodedPayload, StandardCharsets.UTF_8);
        return new JobResult<>(payload, null);
    }

    private JobResult<String> notifyError(int code, String developerMessage) {
        Error error = new TicketValidationError(code, developerMessage);
        return new JobResult<>(null, error);
    }

    private List<LongPayloadProperty> getAdditionalProperties(Ticket ticket)
        throws BarcodeException {

        // The resulting order is 100 (schema version), 31 (generation time), 30 (activation
        // start), 58 (activations), then 66 (usage period expiry) only when an expiry is set.
        ArrayList<LongPayloadProperty> propertyList = new ArrayList<>();

        LongPayloadProperty schemaVersion = new LongPayloadProperty(
            100,
            (long) extraFieldsSchemaVersion
        );
        propertyList.add(schemaVersion);

        LongPayloadProperty generationTimestamp = new LongPayloadProperty(
            31,
            currentTimeProvider.provide()
        );
        propertyList.add(generationTimestamp);

        // Activation details and their start timestamp are both required; either missing aborts
        // with a BarcodeException before anything is encoded.
        if (ticket.getActivationDetails() == null) {
            throw new BarcodeException(
                "Cannot encode dynamic fields: ticket activation details are missing"
            );
        }

        Long validFromTimestamp = ticket.getActivationDetails().getActivationStartTimestamp();
        if (validFromTimestamp == null) {
            throw new BarcodeException(
                "Cannot encode dynamic field: no activation start timestamp available in ticket"
            );
        }

        LongPayloadProperty validFromTimestampProperty = new LongPayloadProperty(
            30,
            validFromTimestamp
        );
        propertyList.add(validFromTimestampProperty);

        Integer activations = ticket.getActivationDetails().getActivations();
        LongPayloadProperty activationsProperty = new LongPayloadProperty(
            58,
            activations.longValue()
        );
        propertyList.add(activationsProperty);

        // Usage period expiry is optional, so tickets without one get four properties instead of
        // five.
        if (ticket.getUsagePeriodExpiry() != null) {
            LongPayloadProperty usagePeriodExpiryProperty = new LongPayloadProperty(
                66,
                ticket.getUsagePeriodExpiry()
            );
            propertyList.add(usagePeriodExpiryProperty);
        }

        return propertyList;
    }

    private void pushProperty(LongPayloadProperty longProperty, PayloadEncoder payloadEncoder)
        throws IOException {
        // The general ID is translated to the schema's local ID for the encoder; for example,
        // property (31, t) is pushed as pushNumberInEncoder(localId of field 31, t).
        SchemaField schemaField = extraFieldsSchema.getSchemaFieldForGeneralId(
            longProperty.getSchemaId()
        );

        if (schemaField == null) {
            throw new IllegalArgumentException("No schema field found for provided ID: unable to encode property.");
        }

        // Only number-typed fields can be encoded here, since every property carries a long value.
        if (schemaField.getFieldType() instanceof NumberFieldType) {
            payloadEncoder.pushNumberInEncoder(
                schemaField.getLocalId(),
                longProperty.getValue()
            );
        } else {
            throw new IllegalArgumentException("Schema field of unexpected type found for provided ID: unable to encode property.");
        }
    }

    /**
     * An object that holds the general schema ID of a number type field.
     * Along with the value of said field to be rendered in barcode.
     */
    static class LongPayloadProperty {
        private final int schemaId;
        /**
         * Boxed here and unboxed when passed to pushNumberInEncoder(int, long).
         */
        private final Long value;

        LongPayloadProperty(int schemaId, Long value) {
            this.schemaId = schemaId;
            this.value = value;
        }

        int getSchemaId() {
            return this.schemaId;
        }

        Long getValue() {
            return this.value;
        }
    }
}
