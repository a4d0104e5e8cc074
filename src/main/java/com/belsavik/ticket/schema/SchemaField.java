package com.belsavik.ticket.schema;

import com.belsavik.ticket.schema.field.type.FieldType;

/**
 * Basic information about a field: its local ID within a schema and its general field ID.
 */
public class SchemaField {

    /**
     * Immutable pair of IDs, set once in the constructor.
     */
    private final int localId;
    private final int generalId;

    public SchemaField(int localId, int generalId) {
        this.localId = localId;
        this.generalId = generalId;
    }

    public int getLocalId() {
        return localId;
    }

    public int getGeneralId() {
        return generalId;
    }

    /**
     * The type depends only on the general ID, so a field keeps the same type in every schema,
     * whatever its local ID.
     */
    public FieldType getFieldType() {
        return TravelSchemaConstants.getFieldTypeForFieldId(generalId);
    }
}
