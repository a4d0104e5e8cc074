/*
 * Holds the integer ids of ticket and device-configuration fields and a static table that maps
 * each id to a FieldType object for that field's value. The table is built once, when the class is
 * initialised, by initialiseFieldIdToFieldTypeMap. It is kept in a single static HashMap that
 * every method here reads or writes. getFieldTypeForFieldId looks up one id,
 * getCompleteFieldIdsArray copies out every id currently in the table, and setFieldTypeForFieldId
 * adds or replaces an entry, so later lookups and id arrays see the change. Ids with no entry
 * resolve to null, not to the UnrecognisedFieldType held under id 0.
 */
package com.belsavik.ticket.schema;

import com.belsavik.ticket.schema.field.type.BooleanFieldType;
import com.belsavik.ticket.schema.field.type.ByteArrayFieldType;
import com.belsavik.ticket.schema.field.type.DateTimeIntFieldType;
import com.belsavik.ticket.schema.field.type.DateTimeLongFieldType;
import com.belsavik.ticket.schema.field.type.EnumFieldType;
import com.belsavik.ticket.schema.field.type.EnumSetFieldType;
import com.belsavik.ticket.schema.field.type.FieldType;
import com.belsavik.ticket.schema.field.type.IntegerArrayFieldType;
import com.belsavik.ticket.schema.field.type.LongArrayFieldType;
import com.belsavik.ticket.schema.field.type.NumberFieldType;
import com.belsavik.ticket.schema.field.type.StringFieldType;
import com.belsavik.ticket.schema.field.type.UnrecognisedFieldType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * All members are static, so the class keeps no per-instance state. The id constants are
 * compile-time constants, so code using them gets the numbers inlined and does not need the map to
 * be built.
 */
public class TravelSchemaConstants {
    
    // Generic Fields
    public static final int GENERIC_UNRECOGNIZED_FIELD_ID = 0;
    /**
     * Ids 1 to 39 run without a gap, and each of them, like 0 above, gets an entry in the table
     * built below.
     */
    public static final int GENERIC_ISSUER_FIELD_ID = 1;
    public static final int GENERIC_E_TICKET_NUMBER_FIELD_ID = 2;
    public static final int GENERIC_PRODUCT_ID_STRING_FIELD_ID = 3;
    public static final int GENERIC_FROM_STATION_STRING_FIELD_ID = 4;
    public static final int GENERIC_TO_STATION_STRING_FIELD_ID = 5;
    public static final int GENERIC_FROM_TO_STATION_STRING_FIELD_ID = 6;
    public static final int GENERIC_LINE_FIELD_ID = 7;
    public static final int GENERIC_ZONE_FIELD_ID = 8;
    public static final int GENERIC_USES_PERMITTED_FIELD_ID = 9;
    public static final int GENERIC_DEPART_TIME_FIELD_ID = 10;
    public static final int GENERIC_VALIDITY_START_PACKED_DATE_TIME_FIELD_ID = 11;
    public static final int GENERIC_VALIDITY_DURATION_DAYS_FIELD_ID = 12;
    public static final int GENERIC_PURCHASE_PACKED_DATE_TIME_FIELD_ID = 13;
    public static final int GENERIC_PRICE_FIELD_ID = 14;
    public static final int GENERIC_DISCOUNT_CODE_NUMBER_FIELD_ID = 15;
    public static final int GENERIC_CARD_LAST_FOUR_DIGITS_FIELD_ID = 16;
    public static final int GENERIC_CARDHOLDER_NAME_FIELD_ID = 17;
    public static final int GENERIC_NUM_OF_PEOPLE_FIELD_ID = 18;
    public static final int GENERIC_RSA_IMPL_FIELD_ID = 19;
    public static final int GENERIC_AGE_TYPE_FIELD_ID = 20;
    public static final int GENERIC_RAILCARD_NAME_FIELD_ID = 21;
    public static final int GENERIC_TRAVEL_CLASS_TYPE_FIELD_ID = 22;
    public static final int GENERIC_TRAVEL_DIRECTION_FIELD_ID = 23;
    public static final int GENERIC_PURCHASE_UTC_DATE_TIME_FIELD_ID = 24;
    public static final int GENERIC_PURCHASE_REFERENCE_FIELD_ID = 25;
    public static final int GENERIC_PASSENGER_ID_FIELD_ID = 26;
    public static final int GENERIC_ROUTE_CODE_NUMBER_FIELD_ID = 27;
    public static final int GENERIC_FARE_RESTRICTIONS_FIELD_ID = 28;
    public static final int GENERIC_NUM_RIDERS_CLIENT_ENCODED_FIELD_ID = 29;
    public static final int GENERIC_ACTIVATION_START_UTC_DATE_TIME_FIELD_ID = 30;
    public static final int GENERIC_DEVICE_UTC_DATE_TIME_FIELD_ID = 31;
    public static final int GENERIC_GEO_LATITUDE_FIELD_ID = 32;
    public static final int GENERIC_GEO_LONGITUDE_FIELD_ID = 33;
    public static final int GENERIC_USES_LEFT_FIELD_ID = 34;
    public static final int GENERIC_VALIDITY_EXPIRY_PACKED_DATE_TIME_FIELD_ID = 35;
    public static final int GENERIC_ACTIVATION_DURATION_MINS_FIELD_ID = 36;
    public static final int GENERIC_ACTIVATION_EXPIRY_UTC_DATE_TIME_FIELD_ID = 37;
    public static final int GENERIC_SEAT_NUMBER_STRING_FIELD_ID = 38;
    public static final int GENERIC_VALIDITY_PERIOD_PACKED_DATE_TIMES_FIELD_ID = 39;
    /**
     * No constant takes the value 40, so the sequence resumes at 41 and getFieldTypeForFieldId(40)
     * returns null unless an entry is added later.
     */
    public static final int GENERIC_CONFIG_USERNAME_FIELD_ID = 41;
    public static final int GENERIC_CONFIG_PASSWORD_FIELD_ID = 42;
    public static final int GENERIC_CONFIG_BARCODE_ID_FIELD_ID = 43;
    public static final int GENERIC_CONFIG_BRAND_ID_FIELD_ID = 44;
    public static final int GENERIC_CONFIG_TVD_URL_FIELD_ID = 45;
    public static final int GENERIC_CONFIG_AUTH_URL_FIELD_ID = 46;
    public static final int GENERIC_CONFIG_METADATA_URL_FIELD_ID = 47;
    public static final int GENERIC_CONFIG_LOCATION_FIELD_ID = 48;
    public static final int GENERIC_CONFIG_DIRECTION_FIELD_ID = 49;
    public static final int GENERIC_CONFIG_VEHICLE_CODE_FIELD_ID = 50;
    public static final int GENERIC_VALIDITY_DURATION_MINS_FIELD_ID = 51;
    /**
     * 52 is put in the configuration block further down rather than beside its neighbours; a
     * HashMap keeps no insertion order, so where it is put has no effect on lookups.
     */
    public static final int GENERIC_USE_PERIOD_SPECIFICATION_BYTE_ARRAY_FIELD_ID = 52;
    /**
     * The value 53 is skipped here, so id 53 has no table entry.
     */
    public static final int GENERIC_FROM_STATION_NUMBER_FIELD_ID = 54;
    public static final int GENERIC_VIA_STATION_NUMBER_FIELD_ID = 55;
    public static final int GENERIC_TO_STATION_NUMBER_FIELD_ID = 56;
    public static final int GENERIC_EMAIL_ADDRESS_FIELD_ID = 57;
    public static final int GENERIC_USES_COUNT_FIELD_ID = 58;
    public static final int GENERIC_NUM_RIDERS_SERVER_ENCODED_FIELD_ID = 59;
    public static final int GENERIC_NUM_TICKETS_IN_PURCHASED_PRODUCT_FIELD_ID = 60;
    public static final int GENERIC_PARENT_PRODUCT_ID_STRING_FIELD_ID = 61;
    public static final int GENERIC_PRODUCT_ID_NUMBER_FIELD_ID = 62;
    public static final int GENERIC_MODE_OF_TRANSPORT_FIELD_ID = 63;
    /**
     * The value 64 is skipped, leaving 40, 53 and 64 as the only gaps between 0 and 114.
     */
    public static final int GENERIC_IDENTITY_INFORMATION_FIELD_ID = 65;
    public static final int GENERIC_USE_PERIOD_EXPIRY_UTC_DATE_TIME_FIELD_ID = 66;
    public static final int GENERIC_UNIQUE_USER_ID_STRING_FIELD_ID = 67;
    public static final int GENERIC_VALIDITY_START_UTC_DATE_TIME_FIELD_ID = 68;
    public static final int GENERIC_VALIDITY_EXPIRY_UTC_DATE_TIME_FIELD_ID = 69;
    public static final int GENERIC_VALIDITY_PERIOD_UTC_DATE_TIMES_FIELD_ID = 70;
    public static final int GENERIC_SERVICE_NUMBER_STRING_FIELD_ID = 71;
    public static final int GENERIC_COUPON_TYPE_NUMBER_FIELD_ID = 72;
    public static final int GENERIC_CUSTOMER_PRODUCT_REFERENCE_STRING_FIELD_ID = 73;
    public static final int GENERIC_FROM_STATION_EXTERNAL_STRING_FIELD_ID = 74;
    public static final int GENERIC_TO_STATION_EXTERNAL_STRING_FIELD_ID = 75;
    /**
     * Ids 76 to 98 are filled in the second block of initialiseFieldIdToFieldTypeMap. Several of
     * these names end in _ID or have no suffix at all, but they are field ids used as map keys
     * like every other constant here.
     */
    public static final int GENERIC_CONFIG_NETWORK_INTERFACE_NAME_ID = 76;
    public static final int GENERIC_CONFIG_NETWORK_INTERFACE_ENABLED_ID = 77;
    public static final int GENERIC_CONFIG_DHCP_FIELD_ID = 78;
    public static final int GENERIC_CONFIG_IP_ADDRESS_ID = 79;
    public static final int GENERIC_CONFIG_NETMASK_ID = 80;
    public static final int GENERIC_CONFIG_NETWORK_BRIDGED_ID = 81;
    public static final int GENERIC_CONFIG_NETWORK_ROUTE_PRIORITY_ID = 82;
    public static final int GENERIC_CONFIG_ACCESS_POINT_NAME_ID = 83;
    public static final int GENERIC_CONFIG_ACCESS_POINT_USERNAME_ID = 84;
    public static final int GENERIC_CONFIG_ACCESS_POINT_PASSWORD_ID = 85;
    public static final int GENERIC_CONFIG_SSID_ID = 86;
    public static final int GENERIC_CONFIG_WIFI_PASSWORD_ID = 87;
    public static final int GENERIC_CONFIG_WIFI_HOTSPOT_ID = 88;
    public static final int GENERIC_CONFIG_SSID_HIDDEN_ID = 89;
    public static final int GENERIC_CONFIG_DEFAULT_GATEWAY_ID = 90;
    public static final int GENERIC_CONFIG_DNS_SERVER_1_ID = 91;
    public static final int GENERIC_CONFIG_DNS_SERVER_2_ID = 92;
    public static final int GENERIC_CONFIG_SEARCH_DOMAIN_ID = 93;
    public static final int GENERIC_CONFIG_RESET_CREDENTIALS = 94;
    public static final int GENERIC_CONFIG_DEVICE_TYPE = 95;
    public static final int GENERIC_CONFIG_OPERATING_MODE = 96;
    public static final int GENERIC_CONFIG_USE_MTA_INTEGRATION_BOARD = 97;
    public static final int GENERIC_CONFIG_AVL_ENDPOINT = 98;
    public static final int GENERIC_FREE_USE_STRING_FIELD_ID = 99;
    /**
     * 100 is used as an ordinary field id and is mapped to a NumberFieldType, the same as any
     * other numeric field.
     */
    public static final int GENERIC_EXTRA_FIELD_SCHEMA_VERSION = 100;
    public static final int GENERIC_RAILCARD_CODE_FIELD_ID = 101;
    public static final int GENERIC_RAILCARD_NUMBER_FIELD_ID = 102;
    public static final int GENERIC_SELLING_MACHINE_TYPE_FIELD_ID = 103;
    public static final int GENERIC_SELLING_STATION_STRING_FIELD_ID = 104;
    public static final int GENERIC_SELLING_MACHINE_NUMBER_FIELD_ID = 105;
    public static final int GENERIC_SELLING_TRANSACTION_NUMBER_FIELD_ID = 106;
    public static final int GENERIC_ISSUE_VERSION_NUMBER_FIELD_ID = 107;
    public static final int GENERIC_MEDIA_CHANNEL_FIELD_ID = 108;
    public static final int GENERIC_USE_PERIOD_START_UTC_DATE_TIME_FIELD_ID = 109;
    public static final int GENERIC_OPERATOR_FIELD_ID = 110;
    public static final int GENERIC_INTEROP_FIELD_ID = 111;
    public static final int GENERIC_BIN_IN_ACCEPTED_RANGE_FIELD_ID = 112;
    public static final int GENERIC_CONFIG_SCREEN_ROTATION_FIELD_ID = 113;
    /**
     * 114 is the highest id declared. Any larger id, and any negative one, has no entry unless one
     * is added through setFieldTypeForFieldId.
     */
    public static final int GENERIC_SCHEMA_VERSION = 114;

    /**
     * Built by the static initialiser when the class is initialised and holding 112 entries at
     * that point. The same map object is kept for the life of the class and is changed in place by
     * setFieldTypeForFieldId, so its contents can differ from what initialiseFieldIdToFieldTypeMap
     * produces.
     */
    private static final HashMap<Integer, FieldType> fieldIdToFieldTypeMap = initialiseFieldIdToFieldTypeMap();

    /**
     * Returns the FieldType object stored for the id, or null when the id has no entry. The stored
     * object itself is returned, so every caller asking for the same id shares one instance.
     * Example: 14 yields the NumberFieldType put at load time, 0 yields the UnrecognisedFieldType,
     * and 40 or 115 yields null.
     */
    public static FieldType getFieldTypeForFieldId(final int fieldId) {
        // The map is keyed by Integer. Integer keys match by equals, so this freshly boxed value
        // finds the entry stored under the same number.
        final Integer fieldIdInteger = new Integer(fieldId);
        // An entry stored with a null value through setFieldTypeForFieldId passes this check, and
        // get then returns null. Callers therefore cannot tell that case apart from an absent id.
        if (fieldIdToFieldTypeMap.containsKey(fieldIdInteger)) {
            return fieldIdToFieldTypeMap.get(fieldIdInteger);
        }
        return null; // no mapping
    }

    /**
     * Adds an entry, or replaces it when the id already has one. For example, setting id 14 to a
     * StringFieldType makes later lookups of 14 return that object instead of the NumberFieldType
     * put there at load. Ids outside the declared constants are accepted, and such a new id then
     * also appears in getCompleteFieldIdsArray.
     */
    public static void setFieldTypeForFieldId(final int fieldId, final FieldType fieldType) {
        putKeyValueInMap(fieldIdToFieldTypeMap, fieldId, fieldType);
    }

    /**
     * Copies the map's keys into a new int array sized to the number of entries at the time of the
     * call. With only the built-in entries that is 112 ids: 0 to 114 without 40, 53 and 64. The
     * order is the HashMap's iteration order, which is not promised to be ascending. The returned
     * array is separate from the map, so writing to it does not change lookups.
     */
    public static final int[] getCompleteFieldIdsArray() {
        final Set<Integer> fieldIds = fieldIdToFieldTypeMap.keySet();
        final int[] completeFieldIdsArray = new int[fieldIds.size()];
        final Iterator<Integer> iterator = fieldIds.iterator();
        // i is the next free slot; because the array length equals the key set size, i ends equal
        // to the array length.
        int i = 0;
        while (iterator.hasNext()) {
            // Unboxing cannot meet a null key, because every key enters the map through
            // putKeyValueInMap, which boxes a primitive int.
            completeFieldIdsArray[i] = iterator.next().intValue();
            i++;
        }
        return completeFieldIdsArray;
    }
    
    /**
     * Builds and returns a fresh map on each call; the static field above calls it once. Because
     * each call makes a new map, calling it again from this package does not alter the shared
     * table. Every declared id constant is put exactly once, each with its own new FieldType
     * instance; a repeated key would overwrite the earlier put, since HashMap.put replaces values.
     */
    static HashMap<Integer, FieldType> initialiseFieldIdToFieldTypeMap() {
        HashMap<Integer, FieldType> fieldMap = new HashMap<Integer, FieldType>();
        
        // Generic Fields
        putKeyValueInMap(fieldMap, GENERIC_UNRECOGNIZED_FIELD_ID, new UnrecognisedFieldType());
        // Most ids in this block map to one of StringFieldType, NumberFieldType or the date-time
        // types. Which one is used is fixed here and is what getFieldTypeForFieldId returns for
        // that id.
        putKeyValueInMap(fieldMap, GENERIC_ISSUER_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_E_TICKET_NUMBER_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_PRODUCT_ID_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_FROM_STATION_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_TO_STATION_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_FROM_TO_STATION_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_LINE_FIELD_ID, new StringFieldType());
        // The zone id and id 52 further down are the only entries given a ByteArrayFieldType.
        putKeyValueInMap(fieldMap, GENERIC_ZONE_FIELD_ID, new ByteArrayFieldType());
        putKeyValueInMap(fieldMap, GENERIC_USES_PERMITTED_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_DEPART_TIME_FIELD_ID, new NumberFieldType());
        // Every id whose constant name contains PACKED gets a DateTimeIntFieldType, and every one
        // containing UTC gets a DateTimeLongFieldType. The period ids follow the same split: 39
        // uses IntegerArrayFieldType and 70 uses LongArrayFieldType.
        putKeyValueInMap(fieldMap, GENERIC_VALIDITY_START_PACKED_DATE_TIME_FIELD_ID, new DateTimeIntFieldType());
        putKeyValueInMap(fieldMap, GENERIC_VALIDITY_DURATION_DAYS_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_PURCHASE_PACKED_DATE_TIME_FIELD_ID, new DateTimeIntFieldType());
        putKeyValueInMap(fieldMap, GENERIC_PRICE_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_DISCOUNT_CODE_NUMBER_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CARD_LAST_FOUR_DIGITS_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CARDHOLDER_NAME_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_NUM_OF_PEOPLE_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_RSA_IMPL_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_AGE_TYPE_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_RAILCARD_NAME_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_TRAVEL_CLASS_TYPE_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_TRAVEL_DIRECTION_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_PURCHASE_UTC_DATE_TIME_FIELD_ID, new DateTimeLongFieldType());
        putKeyValueInMap(fieldMap, GENERIC_PURCHASE_REFERENCE_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_PASSENGER_ID_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_ROUTE_CODE_NUMBER_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_FARE_RESTRICTIONS_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_NUM_RIDERS_CLIENT_ENCODED_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_ACTIVATION_START_UTC_DATE_TIME_FIELD_ID, new DateTimeLongFieldType());
        putKeyValueInMap(fieldMap, GENERIC_DEVICE_UTC_DATE_TIME_FIELD_ID, new DateTimeLongFieldType());
        putKeyValueInMap(fieldMap, GENERIC_GEO_LATITUDE_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_GEO_LONGITUDE_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_USES_LEFT_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_VALIDITY_EXPIRY_PACKED_DATE_TIME_FIELD_ID, new DateTimeIntFieldType());
        putKeyValueInMap(fieldMap, GENERIC_ACTIVATION_DURATION_MINS_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_ACTIVATION_EXPIRY_UTC_DATE_TIME_FIELD_ID, new DateTimeLongFieldType());
        putKeyValueInMap(fieldMap, GENERIC_SEAT_NUMBER_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_VALIDITY_PERIOD_PACKED_DATE_TIMES_FIELD_ID, new IntegerArrayFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_USERNAME_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_PASSWORD_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_BARCODE_ID_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_BRAND_ID_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_TVD_URL_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_AUTH_URL_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_METADATA_URL_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_LOCATION_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_DIRECTION_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_VEHICLE_CODE_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_VALIDITY_DURATION_MINS_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_FROM_STATION_NUMBER_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_VIA_STATION_NUMBER_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_TO_STATION_NUMBER_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_EMAIL_ADDRESS_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_USES_COUNT_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_NUM_RIDERS_SERVER_ENCODED_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_NUM_TICKETS_IN_PURCHASED_PRODUCT_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_PARENT_PRODUCT_ID_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_PRODUCT_ID_NUMBER_FIELD_ID, new NumberFieldType());
        // Mode of transport is the only id given an EnumSetFieldType, built over the
        // TransportModeConstants class from this package. The enum-based entries for 96, 108 and
        // 113 use EnumFieldType instead, each over its own constants class.
        putKeyValueInMap(fieldMap, GENERIC_MODE_OF_TRANSPORT_FIELD_ID, new EnumSetFieldType<TransportModeConstants>(TransportModeConstants.class));
        putKeyValueInMap(fieldMap, GENERIC_IDENTITY_INFORMATION_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_USE_PERIOD_EXPIRY_UTC_DATE_TIME_FIELD_ID, new DateTimeLongFieldType());
        putKeyValueInMap(fieldMap, GENERIC_UNIQUE_USER_ID_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_VALIDITY_START_UTC_DATE_TIME_FIELD_ID, new DateTimeLongFieldType());
        putKeyValueInMap(fieldMap, GENERIC_VALIDITY_EXPIRY_UTC_DATE_TIME_FIELD_ID, new DateTimeLongFieldType());
        putKeyValueInMap(fieldMap, GENERIC_VALIDITY_PERIOD_UTC_DATE_TIMES_FIELD_ID, new LongArrayFieldType());
        putKeyValueInMap(fieldMap, GENERIC_SERVICE_NUMBER_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_COUPON_TYPE_NUMBER_FIELD_ID, new NumberFieldType());
        // 99 and 100 are put before 73, 74 and 75. The order inside this method does not matter,
        // because each key is distinct and the HashMap keeps no insertion order.
        putKeyValueInMap(fieldMap, GENERIC_FREE_USE_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_EXTRA_FIELD_SCHEMA_VERSION, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CUSTOMER_PRODUCT_REFERENCE_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_FROM_STATION_EXTERNAL_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_TO_STATION_EXTERNAL_STRING_FIELD_ID, new StringFieldType());

        // Generic Configuration Fields
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_DHCP_FIELD_ID, new BooleanFieldType());
        // Within this block 78 is put before 76 and 77. As above, the order of puts has no effect
        // on the resulting map.
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_IP_ADDRESS_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_NETWORK_INTERFACE_NAME_ID, new StringFieldType());
        // BooleanFieldType is used only for 77, 78, 81, 89, 94, 97 and 112; every other id uses a
        // different type.
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_NETWORK_INTERFACE_ENABLED_ID, new BooleanFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_NETMASK_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_NETWORK_BRIDGED_ID, new BooleanFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_NETWORK_ROUTE_PRIORITY_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_ACCESS_POINT_NAME_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_ACCESS_POINT_USERNAME_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_ACCESS_POINT_PASSWORD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_SSID_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_WIFI_PASSWORD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_WIFI_HOTSPOT_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_SSID_HIDDEN_ID, new BooleanFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_DEFAULT_GATEWAY_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_DNS_SERVER_1_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_DNS_SERVER_2_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_SEARCH_DOMAIN_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_RESET_CREDENTIALS, new BooleanFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_DEVICE_TYPE, new StringFieldType());
        // The operating-mode id gets an EnumFieldType over OperatingModeConstants from this
        // package, so its FieldType instance carries that class object.
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_OPERATING_MODE, new EnumFieldType<OperatingModeConstants>(OperatingModeConstants.class));
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_USE_MTA_INTEGRATION_BOARD, new BooleanFieldType());
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_AVL_ENDPOINT, new StringFieldType());
        // 52 is put in this block although its name does not contain CONFIG; its position makes no
        // difference to lookups.
        putKeyValueInMap(fieldMap, GENERIC_USE_PERIOD_SPECIFICATION_BYTE_ARRAY_FIELD_ID, new ByteArrayFieldType());

        // Ids 101 to 114 complete the table, so after this block every constant declared above has
        // an entry.
        putKeyValueInMap(fieldMap, GENERIC_RAILCARD_CODE_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_RAILCARD_NUMBER_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_SELLING_MACHINE_TYPE_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_SELLING_STATION_STRING_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_SELLING_MACHINE_NUMBER_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_SELLING_TRANSACTION_NUMBER_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_ISSUE_VERSION_NUMBER_FIELD_ID, new NumberFieldType());
        // The media-channel id gets an EnumFieldType over MediaChannelConstants, a second
        // enum-based entry alongside 96 and 113.
        putKeyValueInMap(fieldMap, GENERIC_MEDIA_CHANNEL_FIELD_ID, new EnumFieldType<MediaChannelConstants>(MediaChannelConstants.class));
        putKeyValueInMap(fieldMap, GENERIC_USE_PERIOD_START_UTC_DATE_TIME_FIELD_ID, new DateTimeLongFieldType());
        putKeyValueInMap(fieldMap, GENERIC_OPERATOR_FIELD_ID, new StringFieldType());
        putKeyValueInMap(fieldMap, GENERIC_INTEROP_FIELD_ID, new NumberFieldType());
        putKeyValueInMap(fieldMap, GENERIC_BIN_IN_ACCEPTED_RANGE_FIELD_ID, new BooleanFieldType());
        // The screen-rotation id is mapped with an EnumFieldType over ScreenRotation, also from
        // this package; it is the highest configuration id in the table.
        putKeyValueInMap(fieldMap, GENERIC_CONFIG_SCREEN_ROTATION_FIELD_ID, new EnumFieldType<ScreenRotation>(ScreenRotation.class));
        // 114 is a plain numeric field in the table, with the same type as 100 above.
        putKeyValueInMap(fieldMap, GENERIC_SCHEMA_VERSION, new NumberFieldType());

        // The caller receives the map just built. The static field keeps this reference, and all
        // later changes to it go through putKeyValueInMap.
        return fieldMap;
    }

    /**
     * Boxes the int key and delegates to HashMap.put, which replaces any existing value for the
     * same key. Both the initial build and setFieldTypeForFieldId go through here, so they share
     * the same overwrite rule.
     */
    private static void putKeyValueInMap(final HashMap<Integer, FieldType> map, final int key, final FieldType fieldType) {
        map.put(key, fieldType);
    }
    
}
