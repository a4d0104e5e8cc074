/*
 * Maps device configuration fields between local and general IDs in both directions. The
 * constructor fills a list of SchemaField pairs and then copies each pair into two HashMaps, one
 * keyed by local ID and one keyed by general ID. The two lookup methods only read those maps.
 * Unlike the ticket schemas, this class builds its own lookups instead of handing the list to a
 * base class.
 */
package com.belsavik.ticket.schema;

import java.util.HashMap;
import java.util.Vector;

/**
 * Schema of the device configuration fields.
 */
public class ConfigSchema implements ISchema {
    /**
     * Returns null for any local ID not listed in the constructor, because HashMap.get does; the
     * int is boxed to an Integer key. For example, local 43 gives the SCREEN_ROTATION field
     * (general 113).
     */
    @Override
    public SchemaField getSchemaFieldForLocalId(int localId) {
        return localIdToSchemaFieldMap.get(localId);
    }

    /**
     * Because this looks up by general ID, the same number can return a different field than the
     * local lookup: general 43 gives BARCODE_ID (local 2), not SCREEN_ROTATION. Unknown IDs return
     * null.
     */
    @Override
    public SchemaField getSchemaFieldForGeneralId(int generalId) {
        return generalIdToSchemaFieldMap.get(generalId);
    }

    /**
     * Instance field initializers run before the constructor body, so these collections already
     * exist when the constructor fills them, even though they are declared after the methods that
     * read them.
     */
    final Vector<SchemaField> schemaFieldsList = new Vector<SchemaField>();
    final HashMap<Integer, SchemaField> localIdToSchemaFieldMap = new HashMap<Integer, SchemaField>();
    final HashMap<Integer, SchemaField> generalIdToSchemaFieldMap = new HashMap<Integer, SchemaField>();

    private static final int BARCODE_ID = 2;
    private static final int VALIDITY_START_PACKED_DATE_TIME = 3;
    private static final int VALIDITY_EXPIRY_PACKED_DATE_TIME = 4;
    private static final int BRAND_ID = 5;
    private static final int TVD_URL = 6;
    private static final int AUTH_URL = 7;
    private static final int METADATA_URL = 8;
    private static final int USERNAME = 9;
    private static final int PASSWORD = 10;
    private static final int LOCATION = 11;
    private static final int DIRECTION = 12;
    private static final int VEHICLE_CODE  = 18;
    /**
     * DEVICE_TYPE is local 19 but is paired with general 95, placed after RESET_CREDENTIALS, so
     * local and general IDs do not run in step.
     */
    private static final int DEVICE_TYPE = 19;
    private static final int NETWORK_INTERFACE_NAME_ID = 21;
    private static final int NETWORK_INTERFACE_ENABLED_ID = 22;
    private static final int DHCP_ID = 23;
    private static final int IP_ADDRESS_ID = 24;
    private static final int NETMASK_ID = 25;
    private static final int NETWORK_BRIDGED_ID = 26;
    private static final int NETWORK_ROUTE_PRIORITY_ID = 27;
    private static final int ACCESS_POINT_NAME_ID = 28;
    private static final int ACCESS_POINT_USERNAME_ID = 29;
    private static final int ACCESS_POINT_PASSWORD_ID = 30;
    private static final int SSID_ID = 31;
    private static final int WIFI_PASSWORD_ID = 32;
    private static final int WIFI_HOTSPOT_ID = 33;
    private static final int SSID_HIDDEN_ID = 34;
    private static final int DEFAULT_GATEWAY_ID = 35;
    private static final int DNS_SERVER_1_ID = 36;
    private static final int DNS_SERVER_2_ID = 37;
    private static final int SEARCH_DOMAIN_ID = 38;
    private static final int RESET_CREDENTIALS = 39;
    private static final int OPERATING_MODE = 40;
    private static final int USE_MTA_INTEGRATION_BOARD = 41;
    private static final int AVL_ENDPOINT = 42;
    private static final int SCREEN_ROTATION = 43;


    public ConfigSchema() {
        // Local field ID -> general field ID
        schemaFieldsList.add(new SchemaField(BARCODE_ID, 43));
        // This shares general 11 with FlexiTicketSchemaV0's packed validity start, which is local
        // 8 there.
        schemaFieldsList.add(new SchemaField(VALIDITY_START_PACKED_DATE_TIME, 11));
        schemaFieldsList.add(new SchemaField(VALIDITY_EXPIRY_PACKED_DATE_TIME, 35));
        schemaFieldsList.add(new SchemaField(BRAND_ID, 44));
        schemaFieldsList.add(new SchemaField(TVD_URL, 45));
        schemaFieldsList.add(new SchemaField(AUTH_URL, 46));
        schemaFieldsList.add(new SchemaField(METADATA_URL, 47));
        schemaFieldsList.add(new SchemaField(USERNAME, 41));
        schemaFieldsList.add(new SchemaField(PASSWORD, 42));
        schemaFieldsList.add(new SchemaField(LOCATION, 48));
        schemaFieldsList.add(new SchemaField(DIRECTION, 49));
        schemaFieldsList.add(new SchemaField(VEHICLE_CODE, 50));
        schemaFieldsList.add(new SchemaField(NETWORK_INTERFACE_NAME_ID, 76));
        schemaFieldsList.add(new SchemaField(NETWORK_INTERFACE_ENABLED_ID, 77));
        schemaFieldsList.add(new SchemaField(DHCP_ID, 78));
        schemaFieldsList.add(new SchemaField(IP_ADDRESS_ID, 79));
        schemaFieldsList.add(new SchemaField(NETMASK_ID, 80));
        schemaFieldsList.add(new SchemaField(NETWORK_BRIDGED_ID, 81));
        schemaFieldsList.add(new SchemaField(NETWORK_ROUTE_PRIORITY_ID, 82));
        schemaFieldsList.add(new SchemaField(ACCESS_POINT_NAME_ID, 83));
        schemaFieldsList.add(new SchemaField(ACCESS_POINT_USERNAME_ID, 84));
        schemaFieldsList.add(new SchemaField(ACCESS_POINT_PASSWORD_ID, 85));
        schemaFieldsList.add(new SchemaField(SSID_ID, 86));
        schemaFieldsList.add(new SchemaField(WIFI_PASSWORD_ID, 87));
        schemaFieldsList.add(new SchemaField(WIFI_HOTSPOT_ID, 88));
        schemaFieldsList.add(new SchemaField(SSID_HIDDEN_ID, 89));
        schemaFieldsList.add(new SchemaField(DEFAULT_GATEWAY_ID, 90));
        schemaFieldsList.add(new SchemaField(DNS_SERVER_1_ID, 91));
        schemaFieldsList.add(new SchemaField(DNS_SERVER_2_ID, 92));
        schemaFieldsList.add(new SchemaField(SEARCH_DOMAIN_ID, 93));
        schemaFieldsList.add(new SchemaField(RESET_CREDENTIALS, 94));
        schemaFieldsList.add(new SchemaField(DEVICE_TYPE, 95));
        schemaFieldsList.add(new SchemaField(OPERATING_MODE, 96));
        schemaFieldsList.add(new SchemaField(USE_MTA_INTEGRATION_BOARD, 97));
        schemaFieldsList.add(new SchemaField(AVL_ENDPOINT, 98));
        // All 36 local IDs and all 36 general IDs listed here are distinct, so each entry lands in
        // both maps. A repeated ID would leave only the later entry in that map.
        schemaFieldsList.add(new SchemaField(SCREEN_ROTATION, 113));


        // Set up the local->global and global->local mappings.
        for(int i = 0; i < schemaFieldsList.size(); i++) {
            SchemaField currentSchemaField = schemaFieldsList.get(i);
            localIdToSchemaFieldMap.put(currentSchemaField.getLocalId(), currentSchemaField);
            generalIdToSchemaFieldMap.put(currentSchemaField.getGeneralId(), currentSchemaField);
        }
    }
}
