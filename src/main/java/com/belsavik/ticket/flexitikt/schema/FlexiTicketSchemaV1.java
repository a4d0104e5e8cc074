/*
 * Declares the version-1 ticket field set in the same way as version 0: a static helper builds
 * local-to-general ID pairs, and the constructor hands them to FlexiTicketSchemaBase. Local IDs
 * are renumbered from version 0, so the same local number can point to a different general field.
 * For example, local 9 is FROM_STATION_NUMBER (general 54) here but VALIDITY_DURATION_DAYS
 * (general 12) in version 0. A local ID can therefore only be read together with the schema
 * version it came from.
 */
package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.SchemaField;

import java.util.Vector;

/**
 * Version 1 of the FlexiTicketSchema.
 */
public class FlexiTicketSchemaV1 extends FlexiTicketSchemaBase {
    
    // Common
    private static final int E_TICKET_NUMBER = 2;
    private static final int IDENTITY_INFORMATION = 7;
    /**
     * PRICE is local 25 here but local 11 in version 0, and both map to general 14.
     */
    private static final int PRICE = 25;
    /**
     * Local 18 reaches general 36, the activation-duration ID that version 0 reaches through local
     * 16.
     */
    private static final int ACTIVATION_DURATION_MINS = 18;
    private static final int NUM_TICKETS_IN_PURCHASED_PRODUCT = 23;

    // Product type
    private static final int DISCOUNT_TYPE_ID = 6;
    private static final int RESERVED_SEAT = 36;
    private static final int NUM_RIDERS_SERVER_ENCODED = 21;
    private static final int USE_PERIOD_SPECIFICATION_BYTE_ARRAY = 15;
    /**
     * USES_PERMITTED moves from local 7 in version 0 to local 24 here, and keeps general ID 9.
     */
    private static final int USES_PERMITTED = 24;

    // Date time related
    private static final int VALIDITY_START_UTC_DATE_TIME = 13;
    private static final int VALIDITY_EXPIRY_UTC_DATE_TIME = 14;
    /**
     * Purchase time maps to general 24 here, not to the general 13 used by version 0's packed
     * purchase time, so the two are distinct general fields.
     */
    private static final int PURCHASE_UTC_DATE_TIME = 12;

    // Journey
    private static final int FROM_STATION_NUMBER = 9;
    private static final int TO_STATION_NUMBER = 11;
    private static final int VIA_STATION_NUMBER = 10;
    private static final int MODE_OF_TRANSPORT = 29;
    private static final int PARENT_PRODUCT_ID_STRING = 30;

    // Cardholder and payment
    private static final int CARD_LAST_FOUR_DIGITS = 27;
    private static final int CARDHOLDER_NAME = 26;
    private static final int EMAIL_ADDRESS = 28;

    // Uniquely identifying a product
    private static final int PRODUCT_ID_STRING = 33;
    private static final int CUSTOMER_PRODUCT_REFERENCE_STRING = 34;
    private static final int UNIQUE_USER_ID = 32;

    private static final int INTEROP_NUMBER = 38;
    private static final int SERVICE_ID = 37;

    // Other
    private static final int MEDIA_CHANNEL = 35;

    protected FlexiTicketSchemaV1() {
        super(getSchemaFields());
    }

    // Maps each local field ID to its general field ID.
    private static Vector getSchemaFields() {
        final Vector schemaFields = new Vector();

        schemaFields.add(new SchemaField(E_TICKET_NUMBER, 2));

        schemaFields.add(new SchemaField(DISCOUNT_TYPE_ID, 15));

        schemaFields.add(new SchemaField(IDENTITY_INFORMATION, 65));

        schemaFields.add(new SchemaField(FROM_STATION_NUMBER, 54));

        schemaFields.add(new SchemaField(VIA_STATION_NUMBER, 55));

        // Entries are in neither local nor general ID order; local 38 (general 111) sits between
        // the via-station and to-station entries.
        schemaFields.add(new SchemaField(INTEROP_NUMBER, 111));
        
        schemaFields.add(new SchemaField(TO_STATION_NUMBER, 56));

        schemaFields.add(new SchemaField(PURCHASE_UTC_DATE_TIME, 24));

        schemaFields.add(new SchemaField(VALIDITY_START_UTC_DATE_TIME, 68));

        schemaFields.add(new SchemaField(VALIDITY_EXPIRY_UTC_DATE_TIME, 69));

        schemaFields.add(new SchemaField(USE_PERIOD_SPECIFICATION_BYTE_ARRAY, 52));

        schemaFields.add(new SchemaField(ACTIVATION_DURATION_MINS, 36));

        schemaFields.add(new SchemaField(NUM_RIDERS_SERVER_ENCODED, 59));

        schemaFields.add(new SchemaField(NUM_TICKETS_IN_PURCHASED_PRODUCT, 60));

        schemaFields.add(new SchemaField(USES_PERMITTED, 9));

        schemaFields.add(new SchemaField(PRICE, 14));

        schemaFields.add(new SchemaField(CARDHOLDER_NAME, 17));

        schemaFields.add(new SchemaField(CARD_LAST_FOUR_DIGITS, 16));

        schemaFields.add(new SchemaField(EMAIL_ADDRESS, 57));

        schemaFields.add(new SchemaField(MODE_OF_TRANSPORT, 63));

        schemaFields.add(new SchemaField(PARENT_PRODUCT_ID_STRING, 61));

        schemaFields.add(new SchemaField(UNIQUE_USER_ID, 67));

        // E_TICKET_NUMBER and PRODUCT_ID_STRING keep general IDs 2 and 3 from version 0, but only
        // E_TICKET_NUMBER also keeps its local number.
        schemaFields.add(new SchemaField(PRODUCT_ID_STRING, 3));

        schemaFields.add(new SchemaField(CUSTOMER_PRODUCT_REFERENCE_STRING, 73));

        schemaFields.add(new SchemaField(MEDIA_CHANNEL, 108));

        schemaFields.add(new SchemaField(RESERVED_SEAT, 38));

        schemaFields.add(new SchemaField(SERVICE_ID, 71));

        return schemaFields;
    }
}
