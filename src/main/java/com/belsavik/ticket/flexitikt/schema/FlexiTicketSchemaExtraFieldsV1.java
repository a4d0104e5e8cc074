/*
 * Declares a version-1 set of extra ticket fields. A static helper builds a list of
 * local-to-general ID pairs, and the constructor hands that list to the FlexiTicketSchemaBase
 * constructor. Local IDs 45 to 50 pair with general IDs 29 to 34, the same pairs
 * FlexiTicketSchemaV0 uses, and local IDs 51 and 52 are added on top.
 */
package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.SchemaField;

import java.util.Vector;

public class FlexiTicketSchemaExtraFieldsV1 extends FlexiTicketSchemaBase {

    /**
     * Used as a local field ID like the other constants, so local 1 is paired with general ID 100.
     */
    private static final int SCHEMA_VERSION = 1;

    // Common fields
    private static final int NUMBER_OF_RIDERS = 45;
    private static final int ACTIVATION_START_UTC_DATE_TIME = 46;
    private static final int DEVICE_DATE_TIME = 47;
    private static final int GEO_LATITUDE = 48;
    private static final int GEO_LONGITUDE = 49;
    private static final int USES_REMAINING = 50;

    // Additional fields stored under new local IDs in this schema version
    private static final int USES_COUNT = 51;
    private static final int USE_PERIOD_EXPIRY_UTC_DATE_TIME = 52;

    protected FlexiTicketSchemaExtraFieldsV1() {
        super(getSchemaFields());
    }

    // Maps each local field ID to its general field ID.
    private static Vector getSchemaFields() {
        final Vector schemaFields = new Vector();

        schemaFields.add(new SchemaField(SCHEMA_VERSION, 100));

        schemaFields.add(new SchemaField(NUMBER_OF_RIDERS, 29));

        schemaFields.add(new SchemaField(ACTIVATION_START_UTC_DATE_TIME, 30));

        schemaFields.add(new SchemaField(DEVICE_DATE_TIME, 31));

        schemaFields.add(new SchemaField(GEO_LATITUDE, 32));

        schemaFields.add(new SchemaField(GEO_LONGITUDE, 33));

        schemaFields.add(new SchemaField(USES_REMAINING, 34));

        schemaFields.add(new SchemaField(USES_COUNT, 58));

        schemaFields.add(new SchemaField(USE_PERIOD_EXPIRY_UTC_DATE_TIME, 66));

        return schemaFields;
    }
}
