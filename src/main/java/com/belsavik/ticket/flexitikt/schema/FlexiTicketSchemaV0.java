/*
 * Declares the version-0 ticket field set. A static helper builds local-to-general ID pairs, and
 * the constructor passes them to FlexiTicketSchemaBase. A local ID is usually not the same number
 * as its general ID: ZONE is local 6 but general 8, and USES_PERMITTED is local 7 but general 9.
 * Local IDs 45 to 50 carry the same general IDs, 29 to 34, as in FlexiTicketSchemaExtraFieldsV1.
 */
package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.SchemaField;

import java.util.Vector;

/**
 * Version 0 of the FlexiTicketSchema.
 */
public class FlexiTicketSchemaV0 extends FlexiTicketSchemaBase {

    // Common ticket fields
    private static final int ISSUER_ID = 1;
    /**
     * Local 16 maps to general 36, which is the same general ID that FlexiTicketSchemaV1 reaches
     * through its local 18.
     */
    private static final int ACTIVATION_DURATION_MINS = 16;
    private static final int ACTIVATION_START_UTC_DATE_TIME = 46;
    private static final int DEVICE_UTC_DATE_TIME = 47;
    private static final int GEO_LATITUDE = 48;
    private static final int GEO_LONGITUDE = 49;
    private static final int USES_LEFT = 50;
    private static final int NUM_RIDERS_CLIENT_ENCODED = 45;

    private static final int E_TICKET_NUMBER = 2;
    private static final int PRODUCT_ID_STRING = 3;
    private static final int PURCHASE_PACKED_DATE_TIME = 10;
    private static final int USES_PERMITTED = 7;
    private static final int ZONE = 6;
    private static final int VALIDITY_START_PACKED_DATE_TIME = 8;
    private static final int VALIDITY_DURATION_DAYS = 9;
    private static final int NUM_OF_PEOPLE = 15;
    private static final int CARD_LAST_FOUR_DIGITS = 13;
    private static final int CARDHOLDER_NAME = 14;
    private static final int PRICE = 11;
    private static final int DISCOUNT_CODE = 12;

    protected FlexiTicketSchemaV0() {
        // The list comes from a static method because an instance method cannot be called in the
        // argument to super(); the fields must exist before the base constructor runs.
        super(getSchemaFields());
    }

    // Maps each local field ID to its general field ID.
    private static Vector getSchemaFields() {
        final Vector schemaFields = new Vector();

        // Common ticket fields
        schemaFields.add(new SchemaField(ISSUER_ID, 1));

        schemaFields.add(new SchemaField(E_TICKET_NUMBER, 2));

        schemaFields.add(new SchemaField(PRODUCT_ID_STRING, 3));

        schemaFields.add(new SchemaField(ZONE, 8));

        schemaFields.add(new SchemaField(USES_PERMITTED, 9));

        // ConfigSchema pairs its own local 3 with this same general ID, 11.
        schemaFields.add(new SchemaField(VALIDITY_START_PACKED_DATE_TIME, 11));

        schemaFields.add(new SchemaField(VALIDITY_DURATION_DAYS, 12));

        schemaFields.add(new SchemaField(PURCHASE_PACKED_DATE_TIME, 13));

        schemaFields.add(new SchemaField(PRICE, 14));

        schemaFields.add(new SchemaField(DISCOUNT_CODE, 15));

        schemaFields.add(new SchemaField(CARD_LAST_FOUR_DIGITS, 16));

        schemaFields.add(new SchemaField(CARDHOLDER_NAME, 17));

        schemaFields.add(new SchemaField(NUM_OF_PEOPLE, 18));

        schemaFields.add(new SchemaField(ACTIVATION_DURATION_MINS, 36));

        // The client-encoded rider count is local 45, mapped to general 29, while
        // FlexiTicketSchemaV1 keeps a server-encoded rider count under a different general ID, 59.
        schemaFields.add(new SchemaField(NUM_RIDERS_CLIENT_ENCODED, 29));

        schemaFields.add(new SchemaField(ACTIVATION_START_UTC_DATE_TIME, 30));

        schemaFields.add(new SchemaField(DEVICE_UTC_DATE_TIME, 31));

        schemaFields.add(new SchemaField(GEO_LATITUDE, 32));

        schemaFields.add(new SchemaField(GEO_LONGITUDE, 33));

        // The list ends with local IDs 45 to 50, which are far above the 1 to 16 range used by the
        // entries before them.
        schemaFields.add(new SchemaField(USES_LEFT, 34));

        return schemaFields;
    }
}
