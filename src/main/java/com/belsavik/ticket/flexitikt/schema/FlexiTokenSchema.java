package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.SchemaField;

import java.util.Vector;

/**
 * Basic schema holding the fields of a token.
 */
public class FlexiTokenSchema extends FlexiTicketSchemaBase {

    // Unique id for this item
    public static final byte ID = 2;

    /**
     * General ID 2 is the same general field the ticket schemas map E_TICKET_NUMBER to. This
     * constant is separate from ID, even though both equal 2.
     */
    public static final int TOKEN_ID = 2;

    public static final int ISSUE_VERSION = 3;

    /**
     * Package-private, so only code in this package can create a token schema.
     */
    FlexiTokenSchema() {
        super(getSchemaFields());
    }

    // Maps each local field ID to its general field ID.
    private static Vector getSchemaFields() {
        final Vector schemaFields = new Vector();

        schemaFields.add(new SchemaField(TOKEN_ID, 2));

        schemaFields.add(new SchemaField(ISSUE_VERSION, 107));

        return schemaFields;
    }
}
