/*
 * Defines, in one singleton, the failure codes for generic conditions and for several partner
 * sections. Each entry is a FailureCode built from a name string and an integer. The integers are
 * grouped by leading digits: 9001 to 9007 are generic, then one block per section runs 10xxx,
 * 11xxx, 12xxx, 13xxx, 14xxx, 15xxx and 16xxx. A few six-digit values keep their block's leading
 * digits. No two entries share an integer, so within this object a number identifies exactly one
 * entry, and additions must keep that rule.
 */
package com.garlato.landador.sdk.data.partners.core

import com.garlato.landador.sdk.engine.toolbox.io.FailureCode

/**
 * Because this is a Kotlin object, all its vals are initialized together the first time ReturnCode
 * is accessed. After that, every read of ReturnCode.NAME returns the same FailureCode instance for
 * the life of the process, so entries can be compared by reference as well as by value.
 */
object ReturnCode {
    /**
     * The generic block sits at 9001, below every section block. All section values are 10001 or
     * higher, so a generic code can be told apart from any section-specific code by magnitude
     * alone.
     */
    val UNKNOWN_ERROR = FailureCode("UNKNOWN_ERROR", 9001)
    val NO_NETWORK = FailureCode("NO_NETWORK", 9002)
    val INTERNAL_ERROR = FailureCode("INTERNAL_ERROR", 9003)
    val TIME_OUT = FailureCode("TIME_OUT", 9004)
    val SERVER_ERROR = FailureCode("SERVER_ERROR", 9005)
    val MAX_ATTEMPT_REACHED = FailureCode("MAX_ATTEMPT_REACHED", 9006)
    /**
     * BAD_PARSING_RESPONSE at 9007 ends the generic run. A further generic entry would take 9008
     * to keep the run contiguous and below 10001.
     */
    val BAD_PARSING_RESPONSE = FailureCode("BAD_PARSING_RESPONSE", 9007)

    // ----------------------------------------------------------------------------
    // MON COMPTE
    // ----------------------------------------------------------------------------
    val MON_COMPTE_AUTHENTICATE = FailureCode("MON_COMPTE_AUTHENTICATE", 10001)
    /**
     * MON COMPTE values run without gaps from 10001, which MON_COMPTE_AUTHENTICATE on the line
     * above holds, to 10020, in declaration order. A new entry here would take 10021.
     */
    val MON_COMPTE_CREATE_ANONYMOUS = FailureCode("MON_COMPTE_CREATE_ANONYMOUS", 10002)
    val MON_COMPTE_CREATE_NOMIVATIVE = FailureCode("MON_COMPTE_CREATE_NOMIVATIVE", 10003)
    val MON_COMPTE_FETCH = FailureCode("MON_COMPTE_FETCH", 10004)
    /**
     * Each _DO_RETRY entry in this block sits at the number right after its base entry: FETCH
     * 10004 and FETCH_DO_RETRY 10005, UPDATE 10013 and 10014, UPDATE_EMAIL 10015 and 10016,
     * UPDATE_PASSWORD 10017 and 10018. They are distinct codes, so a check for the base entry does
     * not match its retry variant.
     */
    val MON_COMPTE_FETCH_DO_RETRY = FailureCode("MON_COMPTE_FETCH_DO_RETRY", 10005)
    val MON_COMPTE_INFO_ALREADY_USED = FailureCode("MON_COMPTE_INFO_ALREADY_USED", 10006)
    val MON_COMPTE_INVALID_GRANT = FailureCode("MON_COMPTE_INVALID_GRANT", 10007)
    val MON_COMPTE_NOT_MATCHING_ACCOUNT = FailureCode("MON_COMPTE_NOT_MATCHING_ACCOUNT", 10008)
    val MON_COMPTE_PASSWORD_INVALID = FailureCode("MON_COMPTE_PASSWORD_INVALID", 10009)
    val MON_COMPTE_REFRESH_TOKEN = FailureCode("MON_COMPTE_REFRESH_TOKEN", 10010)
    val MON_COMPTE_RESET_PASSWORD = FailureCode("MON_COMPTE_RESET_PASSWORD", 10011)
    val MON_COMPTE_TRANSFORM = FailureCode("MON_COMPTE_TRANSFORM", 10012)
    val MON_COMPTE_UPDATE = FailureCode("MON_COMPTE_UPDATE", 10013)
    val MON_COMPTE_UPDATE_DO_RETRY = FailureCode("MON_COMPTE_UPDATE_DO_RETRY", 10014)
    val MON_COMPTE_UPDATE_EMAIL = FailureCode("MON_COMPTE_UPDATE_EMAIL", 10015)
    val MON_COMPTE_UPDATE_EMAIL_DO_RETRY = FailureCode("MON_COMPTE_UPDATE_EMAIL_DO_RETRY", 10016)
    val MON_COMPTE_UPDATE_PASSWORD = FailureCode("MON_COMPTE_UPDATE_PASSWORD", 10017)
    val MON_COMPTE_UPDATE_PASSWORD_DO_RETRY =
        FailureCode("MON_COMPTE_UPDATE_PASSWORD_DO_RETRY", 10018)
    val MON_COMPTE_INVALID_TOKEN = FailureCode("MON_COMPTE_INVALID_TOKEN", 10019)
    /**
     * NOT_LOGGED at 10020 is the highest MON COMPTE value.
     */
    val MON_COMPTE_NOT_LOGGED = FailureCode("MON_COMPTE_NOT_LOGGED", 10020)

    // ----------------------------------------------------------------------------
    // EV_TECH_VAD
    // ----------------------------------------------------------------------------
    val EV_TECH_VAD_ADD_TO_REMOTE_CART = FailureCode("EV_TECH_VAD_ADD_TO_REMOTE_CART", 11001)
    /**
     * EV_TECH_VAD values run contiguously from 11001, which ADD_TO_REMOTE_CART on the line above
     * holds, to 11015, following declaration order.
     */
    val EV_TECH_VAD_CART_NOT_VALIDATED = FailureCode("EV_TECH_VAD_CART_NOT_VALIDATED", 11002)
    val EV_TECH_VAD_CREATE_REMOTE_CART = FailureCode("EV_TECH_VAD_CREATE_REMOTE_CART", 11003)
    val EV_TECH_VAD_EMPTY_CART = FailureCode("EV_TECH_VAD_EMPTY_CART", 11004)
    val EV_TECH_VAD_FETCH_PAYMENT_MEANS_CONTENT =
        FailureCode("EV_TECH_VAD_FETCH_PAYMENT_MEANS_CONTENT", 11005)
    val EV_TECH_VAD_GET_OFFERS = FailureCode("EV_TECH_VAD_GET_OFFERS", 11006)
    val EV_TECH_VAD_LAUNCH_PAYMENT = FailureCode("EV_TECH_VAD_LAUNCH_PAYMENT", 11007)
    val EV_TECH_VAD_MAX_QUANTITY_REACHED = FailureCode("EV_TECH_VAD_MAX_QUANTITY_REACHED", 11008)
    val EV_TECH_VAD_NOT_IN_CART = FailureCode("EV_TECH_VAD_NOT_IN_CART", 11009)
    val EV_TECH_VAD_OPEN_SESSION = FailureCode("EV_TECH_VAD_OPEN_SESSION", 11010)
    val EV_TECH_VAD_PAYMENT_TIMEOUT = FailureCode("EV_TECH_VAD_PAYMENT_TIMEOUT", 11011)
    val EV_TECH_VAD_PRODUCT_NOT_SALEABLE = FailureCode("EV_TECH_VAD_PRODUCT_NOT_SALEABLE", 11012)
    val EV_TECH_VAD_VALIDATE_REMOTE_CART = FailureCode("EV_TECH_VAD_VALIDATE_REMOTE_CART", 11013)
    val EV_TECH_VAD_WRONG_PRODUCT_ID = FailureCode("EV_TECH_VAD_WRONG_PRODUCT_ID", 11014)
    /**
     * PURCHASE_ERROR at 11015 closes the EV_TECH_VAD block. A new entry here would take 11016.
     */
    val EV_TECH_VAD_PURCHASE_ERROR = FailureCode("EV_TECH_VAD_PURCHASE_ERROR", 11015)

    // ----------------------------------------------------------------------------
    // JUSTRIDE
    // ----------------------------------------------------------------------------
    val JUSTRIDE_AUTHENTICATE_INFO_TOKEN_NULL =
        FailureCode("JUSTRIDE_AUTHENTICATE_INFO_TOKEN_NULL", 12001)
    val JUSTRIDE_AUTHENTICATE_LOGIN_RESPONSE_NULL =
        FailureCode("JUSTRIDE_AUTHENTICATE_LOGIN_RESPONSE_NULL", 12002)
    /**
     * JUSTRIDE has two groups. Named conditions run from 12001 to 12013. After the blank line,
     * entries carry a three-digit number in their name, and that number reappears in the value.
     */
    val JUSTRIDE_DEFAULT = FailureCode("JUSTRIDE_DEFAULT", 12003)
    val JUSTRIDE_NO_DEVICE_CHANGE_CREDIT = FailureCode("JUSTRIDE_NO_DEVICE_CHANGE_CREDIT", 12004)
    val JUSTRIDE_DEVICE_CHANGE = FailureCode("JUSTRIDE_DEVICE_CHANGE", 12005)
    val JUSTRIDE_LOGIN_RESULT_DEFAULT = FailureCode("JUSTRIDE_LOGIN_RESULT_DEFAULT", 12006)
    /**
     * LOGIN_RESULT_DEFAULT_DO_RETRY takes 12007, right after LOGIN_RESULT_DEFAULT at 12006,
     * matching the base-then-retry pattern used in MON COMPTE.
     */
    val JUSTRIDE_LOGIN_RESULT_DEFAULT_DO_RETRY =
        FailureCode("JUSTRIDE_LOGIN_RESULT_DEFAULT_DO_RETRY", 12007)
    val JUSTRIDE_LOGIN_STATUS_DO_RETRY = FailureCode("JUSTRIDE_LOGIN_STATUS_DO_RETRY", 12008)
    val JUSTRIDE_LOG_OUT = FailureCode("JUSTRIDE_LOG_OUT", 12009)
    val JUSTRIDE_SHOW_WALLET = FailureCode("JUSTRIDE_SHOW_WALLET", 12010)
    val JUSTRIDE_SYNC_WALLET = FailureCode("JUSTRIDE_SYNC_WALLET", 12011)
    val JUSTRIDE_AUTHENTICATE = FailureCode("JUSTRIDE_AUTHENTICATE", 12012)
    /**
     * FETCH_WALLET at 12013 ends the named run. The next JUSTRIDE value, 12102, starts the
     * numbered group.
     */
    val JUSTRIDE_FETCH_WALLET = FailureCode("JUSTRIDE_FETCH_WALLET", 12013)

    /**
     * In the numbered group the value is 12 followed by the three digits in the name. For example,
     * JUSTRIDE_102 gives 12102 and JUSTRIDE_401 further down gives 12401.
     */
    val JUSTRIDE_102 = FailureCode("JUSTRIDE_102", 12102)
    val JUSTRIDE_103 = FailureCode("JUSTRIDE_103", 12103)
    val JUSTRIDE_105 = FailureCode("JUSTRIDE_105", 12105)
    val JUSTRIDE_106 = FailureCode("JUSTRIDE_106", 12106)
    val JUSTRIDE_200_LOGIN = FailureCode("JUSTRIDE_200_LOGIN", 12200)
    /**
     * The suffix 200 appears twice, so both entries cannot use 12200. The LOGIN variant keeps
     * 12200, and this NETWORK variant takes 120200, which is 12 followed by 0200. This keeps the
     * two numbers distinct.
     */
    val JUSTRIDE_200_NETWORK = FailureCode("JUSTRIDE_200_NETWORK", 120200)
    val JUSTRIDE_401 = FailureCode("JUSTRIDE_401", 12401)
    val JUSTRIDE_755 = FailureCode("JUSTRIDE_755", 12755)
    val JUSTRIDE_900_LOGIN = FailureCode("JUSTRIDE_900_LOGIN", 12900)
    /**
     * Suffix 900 is split the same way as 200: JUSTRIDE_900_LOGIN is 12900 and this NETWORK
     * variant is 120900. Both NETWORK values lie outside 12000..12999, so a range test on that
     * span alone would not catch them.
     */
    val JUSTRIDE_900_NETWORK = FailureCode("JUSTRIDE_900_NETWORK", 120900)


    // ----------------------------------------------------------------------------
    // NFC LIB
    // ----------------------------------------------------------------------------
    val NFC_LIB_NETWORK_ERROR = FailureCode("NFC_LIB_NETWORK_ERROR", 13000)
    /**
     * NFC LIB is the only section whose first value ends in 000: NETWORK_ERROR on the line above
     * holds 13000. The run continues through 13008 here.
     */
    val NFC_LIB_INTERNAL_ERROR = FailureCode("NFC_LIB_INTERNAL_ERROR", 13001)
    val NFC_LIB_SERVER_ERROR = FailureCode("NFC_LIB_SERVER_ERROR", 13002)
    val NFC_LIB_NFC_AGENT_NOT_BOUND = FailureCode("NFC_LIB_NFC_AGENT_NOT_BOUND", 13003)
    val NFC_LIB_NFC_AGENT_NOT_INSTALLED = FailureCode("NFC_LIB_NFC_AGENT_NOT_INSTALLED", 13004)
    val NFC_LIB_NFC_AGENT_BAD_VERSION = FailureCode("NFC_LIB_NFC_AGENT_BAD_VERSION", 13005)
    val NFC_LIB_ANDROID_VERSION_INCOMPATIBLE =
        FailureCode("NFC_LIB_ANDROID_VERSION_INCOMPATIBLE", 13006)
    val NFC_LIB_UNKNOWN_ERROR = FailureCode("NFC_LIB_UNKNOWN_ERROR", 13007)
    val NFC_LIB_ELIGIBILITY_ERROR = FailureCode("NFC_LIB_ELIGIBILITY_ERROR", 13008)
    /**
     * No entry uses 13009. The AUTHENTICATE_ entries resume the run at 13010.
     */
    val NFC_LIB_AUTHENTICATE_MMI_UNAVAILABLE =
        FailureCode("NFC_LIB_AUTHENTICATE_MMI_UNAVAILABLE", 13010)
    val NFC_LIB_AUTHENTICATE_SERVICE_NFC_UNAVAILABLE =
        FailureCode("NFC_LIB_AUTHENTICATE_SERVICE_NFC_UNAVAILABLE", 13011)
    val NFC_LIB_AUTHENTICATE_INTERNAL_SERVER_ERROR =
        FailureCode("NFC_LIB_AUTHENTICATE_INTERNAL_SERVER_ERROR", 13012)
    val NFC_LIB_AUTHENTICATE_NFC_DEACTIVATED =
        FailureCode("NFC_LIB_AUTHENTICATE_NFC_DEACTIVATED", 13013)
    val NFC_LIB_AUTHENTICATE_MMI_DEACTIVATED =
        FailureCode("NFC_LIB_AUTHENTICATE_MMI_DEACTIVATED", 13014)
    val NFC_LIB_AUTHENTICATE_PF_BAD_SIGNATURE =
        FailureCode("NFC_LIB_AUTHENTICATE_PF_BAD_SIGNATURE", 13015)
    val NFC_LIB_AUTHENTICATE_PF_BAD_CERTIFICATE =
        FailureCode("NFC_LIB_AUTHENTICATE_PF_BAD_CERTIFICATE", 13016)
    val NFC_LIB_AUTHENTICATE_SERVICE_NFC_INSTANCE_UNAVAILABLE =
        FailureCode("NFC_LIB_AUTHENTICATE_SERVICE_NFC_INSTANCE_UNAVAILABLE", 13017)
    val NFC_LIB_AUTHENTICATE_ACTION_NOT_AUTHORIZED =
        FailureCode("NFC_LIB_AUTHENTICATE_ACTION_NOT_AUTHORIZED", 13018)
    val NFC_LIB_MISSING_PERMISSION = FailureCode("NFC_LIB_MISSING_PERMISSION", 13019)
    val NFC_LIB_SERVICE_NFC_INSTANCE_STATUS_INCORRECT =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_STATUS_INCORRECT", 13020)
    /**
     * ICC_ABSENT at 13021 ends the run that began at 13000. The next value, PF_NFC_BUSY, jumps to
     * 13042.
     */
    val NFC_LIB_ICC_ABSENT = FailureCode("NFC_LIB_ICC_ABSENT", 13021)
    val NFC_LIB_PF_NFC_BUSY = FailureCode("NFC_LIB_PF_NFC_BUSY", 13042)
    /**
     * The ELIGIBLITY_ entries occupy their own sub-range, 13102 to 13111. This is separate from
     * NFC_LIB_ELIGIBILITY_ERROR at 13008, and the two prefixes differ in spelling, so matching by
     * name must use each exactly as written.
     */
    val NFC_LIB_ELIGIBLITY_NFC_UNAVAILABLE =
        FailureCode("NFC_LIB_ELIGIBLITY_NFC_UNAVAILABLE", 13102)
    val NFC_LIB_ELIGIBLITY_OPEN_MOBILE_API_UNSUPPORTED =
        FailureCode("NFC_LIB_ELIGIBLITY_OPEN_MOBILE_API_UNSUPPORTED", 13103)
    val NFC_LIB_ELIGIBLITY_SE_UNAVAILABLE = FailureCode("NFC_LIB_ELIGIBLITY_SE_UNAVAILABLE", 13104)
    val NFC_LIB_ELIGIBLITY_BLACK_LISTED = FailureCode("NFC_LIB_ELIGIBLITY_BLACK_LISTED", 13105)
    val NFC_LIB_ELIGIBLITY_INCOMPATIBLE_SE =
        FailureCode("NFC_LIB_ELIGIBLITY_INCOMPATIBLE_SE", 13106)
    val NFC_LIB_ELIGIBLITY_DEACTIVATED_SERVICE =
        FailureCode("NFC_LIB_ELIGIBLITY_DEACTIVATED_SERVICE", 13107)
    val NFC_LIB_ELIGIBLITY_MOBILE_SUBSCRIPTION_INCOMPATIBLE =
        FailureCode("NFC_LIB_ELIGIBLITY_MOBILE_SUBSCRIPTION_INCOMPATIBLE", 13108)
    val NFC_LIB_ELIGIBLITY_SE_CAPABILITY = FailureCode("NFC_LIB_ELIGIBLITY_SE_CAPABILITY", 13109)
    val NFC_LIB_ELIGIBLITY_DEVICE_CAPABILITY =
        FailureCode("NFC_LIB_ELIGIBLITY_DEVICE_CAPABILITY", 13110)
    val NFC_LIB_ELIGIBLITY_OTHER_REASONS = FailureCode("NFC_LIB_ELIGIBLITY_OTHER_REASONS", 13111)
    /**
     * Further sub-ranges follow: 13301 to 13305 here, then 13405 to 13406 and 13713 to 13714. NFC
     * LIB values are therefore spread out rather than contiguous within 13xxx.
     */
    val NFC_LIB_ANOTHER_SESSION_IN_PROGRESS = FailureCode("NFC_LIB_ANOTHER_SESSION_IN_PROGRESS", 13301)
    val NFC_LIB_NO_READER_AVAILABLE = FailureCode("NFC_LIB_NO_READER_AVAILABLE", 13302)
    val NFC_LIB_TRANSMIT_ERROR = FailureCode("NFC_LIB_TRANSMIT_ERROR", 13303)
    val NFC_LIB_OPEN_CHANNEL_ERROR = FailureCode("NFC_LIB_OPEN_CHANNEL_ERROR", 13304)
    val NFC_LIB_AID_NOT_AUTHORIZED = FailureCode("NFC_LIB_AID_NOT_AUTHORIZED", 13305)
    val NFC_LIB_AUTHENTICATE_NO_CIPHERED_KEY_FOUND = FailureCode("NFC_LIB_AUTHENTICATE_NO_CIPHERED_KEY_FOUND", 13405)
    val NFC_LIB_AUTHENTICATE_MMI_UNAUTHORIZED = FailureCode("NFC_LIB_AUTHENTICATE_MMI_UNAUTHORIZED", 13406)
    val NFC_LIB_GSM_NOT_CONNECTED = FailureCode("NFC_LIB_GSM_NOT_CONNECTED", 13713)
    val NFC_LIB_DATA_NOT_CONNECTED = FailureCode("NFC_LIB_DATA_NOT_CONNECTED", 13714)

    /**
     * Service-instance entries use six-digit values, 132000 to 132014 here and 134000 to 134004
     * after the blank line. Both runs lie outside 13000..13999, so a test on that span alone would
     * miss them.
     */
    val NFC_LIB_SERVICE_NFC_INSTANCE_INSTALLED =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_INSTALLED", 132000)
    val NFC_LIB_SERVICE_NFC_INSTANCE_PERSONALIZED =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_PERSONALIZED", 132001)
    val NFC_LIB_SERVICE_NFC_INSTANCE_ACTIVE =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_ACTIVE", 132002)
    val NFC_LIB_SERVICE_NFC_INSTANCE_TERMINATED =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_TERMINATED", 132003)
    val NFC_LIB_SERVICE_NFC_INSTANCE_DEPLOYMENT_ENROLLED =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_DEPLOYMENT_ENROLLED", 132004)
    val NFC_LIB_SERVICE_NFC_INSTANCE_DEPLOYMENT_IN_PROGRESS =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_DEPLOYMENT_IN_PROGRESS", 132005)
    val NFC_LIB_SERVICE_NFC_INSTANCE_DELETING =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_DELETING", 132006)
    val NFC_LIB_SERVICE_NFC_INSTANCE_RETRY_INSTALL =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_RETRY_INSTALL", 132007)
    val NFC_LIB_SERVICE_NFC_INSTANCE_STOLEN =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_STOLEN", 132008)
    val NFC_LIB_SERVICE_NFC_INSTANCE_LOST = FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_LOST", 132009)
    val NFC_LIB_SERVICE_NFC_INSTANCE_LOST_OR_STOLEN =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_LOST_OR_STOLEN", 132010)
    val NFC_LIB_SERVICE_NFC_INSTANCE_CREATED =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_CREATED", 132011)
    val NFC_LIB_SERVICE_NFC_INSTANCE_DELETED =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_DELETED", 132012)
    val NFC_LIB_SERVICE_NFC_INSTANCE_DELETING_FOR_UPGRADE =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_DELETING_FOR_UPGRADE", 132013)
    /**
     * RETRY_DELETE at 132014 ends the 1320xx run. The next run restarts at 134000 instead of
     * continuing at 132015.
     */
    val NFC_LIB_SERVICE_NFC_INSTANCE_RETRY_DELETE =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_RETRY_DELETE", 132014)

    val NFC_LIB_SERVICE_NFC_INSTANCE_NOT_DEPLOYED =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_NOT_DEPLOYED", 134000)
    val NFC_LIB_SERVICE_NFC_INSTANCE_INCOMPLETE_DEPLOYMENT =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_INCOMPLETE_DEPLOYMENT", 134001)
    val NFC_LIB_SERVICE_NFC_INSTANCE_SUSPENDED =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_SUSPENDED", 134002)
    val NFC_LIB_SERVICE_NFC_INSTANCE_MISSING_MOBILE_ENVIRONMENT_COMPONENT =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_MISSING_MOBILE_ENVIRONMENT_COMPONENT", 134003)
    /**
     * INCOMPLETE_TERMINATE at 134004 is the last and highest NFC LIB value.
     */
    val NFC_LIB_SERVICE_NFC_INSTANCE_INCOMPLETE_TERMINATE =
        FailureCode("NFC_LIB_SERVICE_NFC_INSTANCE_INCOMPLETE_TERMINATE", 134004)

    // ----------------------------------------------------------------------------
    // CCM
    // ----------------------------------------------------------------------------
    val CCM_SVD_NOT_RESPONDING = FailureCode("CCM_SVD_NOT_RESPONDING", 14001)
    /**
     * CCM values run contiguously from 14001, which SVD_NOT_RESPONDING on the line above holds, to
     * 14016, in declaration order.
     */
    val CCM_SVD_RELOAD = FailureCode("CCM_SVD_RELOAD", 14002)
    val CCM_ASSOCIATION_CLIENT_ERROR = FailureCode("CCM_ASSOCIATION_CLIENT_ERROR", 14003)
    val CCM_PERSONNALIZATION_ERROR_FAILED = FailureCode("CCM_PERSONNALIZATION_ERROR_FAILED", 14004)
    val CCM_REFUSED_PERSONALIZATION = FailureCode("CCM_REFUSED_PERSONALIZATION", 14005)
    val CCM_ADD_TO_CART = FailureCode("CCM_ADD_TO_CART", 14006)
    val CCM_EDIT_IN_CART = FailureCode("CCM_EDIT_IN_CART", 14007)
    val CCM_GET_CARDLET_INFORMATION = FailureCode("CCM_GET_CARDLET_INFORMATION", 14008)
    val CCM_GET_CURRENT_TARGET = FailureCode("CCM_GET_CURRENT_TARGET", 14009)
    val CCM_GET_FARE_OFFER = FailureCode("CCM_GET_FARE_OFFER", 14010)
    val CCM_GET_PRODUCT_DETAILS = FailureCode("CCM_GET_DETAILS", 14011)
    val CCM_PURCHASE = FailureCode("CCM_PURCHASE", 14012)
    val CCM_READ_CARDLET_CONTENTS = FailureCode("CCM_READ_CARDLET_CONTENTS", 14013)
    val CCM_REMOVE_FROM_CART = FailureCode("CCM_REMOVE_FROM_CART", 14014)
    val CCM_UPLOAD_PROFILE = FailureCode("CCM_UPLOAD_PROFILE", 14015)
    /**
     * UPLOAD_TICKETS at 14016 closes the CCM block. A new CCM entry would take 14017.
     */
    val CCM_UPLOAD_TICKETS = FailureCode("CCM_UPLOAD_TICKETS", 14016)


    //----------------------------------------------------------------------------
    // Hofund
    // ----------------------------------------------------------------------------
    /** An error on Hofund create. */
    val HOFUND_CREATE = FailureCode("HOFUND_CREATE", 15001)

    /** An error on Hofund delete. */
    val HOFUND_DELETE = FailureCode("HOFUND_DELETE", 15002)

    /** An error on Hofund fetch. */
    val HOFUND_FETCH = FailureCode("HOFUND_FETCH", 15003)

    /** An error on Hofund forget password. */
    val HOFUND_FORGOT_PASSWORD = FailureCode("HOFUND_FORGOT_PASSWORD", 15004)

    /** An error on Hofund authenticate. */
    val HOFUND_AUTHENTICATE = FailureCode("HOFUND_AUTHENTICATE", 15005)

    /** An error on Hofund refresh token. */
    val HOFUND_REFRESH_TOKEN = FailureCode("HOFUND_REFRESH_TOKEN", 15006)

    /** An error on Hofund update. */
    val HOFUND_UPDATE = FailureCode("HOFUND_UPDATE", 15007)

    /** An error on Hofund update password. */
    val HOFUND_UPDATE_PASSWORD = FailureCode("HOFUND_UPDATE_PASSWORD", 15008)

    /** An error on Hofund reset password. */
    val HOFUND_RESET_PASSWORD = FailureCode("HOFUND_RESET_PASSWORD", 15009)

    /** The Hofund token is invalid. */
    val HOFUND_INVALID_TOKEN = FailureCode("HOFUND_INVALID_TOKEN", 15010)

    /** A customer id was not found. */
    val HOFUND_CUSTOMER_ID_NOT_FOUND = FailureCode("HOFUND_CUSTOMER_ID_NOT_FOUND", 15012)

    /** An error on Hofund create anonymous. */
    val HOFUND_CREATE_ANONYMOUS = FailureCode("HOFUND_CREATE_ANONYMOUS", 15013)

    /** An error on Hofund transform. */
    val HOFUND_TRANSFORM = FailureCode("HOFUND_TRANSFORM", 15014)

    /** The Hofund token has expired. */
    val HOFUND_EXPIRED_TOKEN = FailureCode("HOFUND_EXPIRED_TOKEN", 15015)

    // ----------------------------------------------------------------------------
    // HERMAAS
    // ----------------------------------------------------------------------------
    val HERMAAS_GET_TICKET_PRICES = FailureCode("HERMAAS_GET_TICKET_PRICES", 16001)
    /**
     * HERMAAS values run from 16001, which GET_TICKET_PRICES on the line above holds, to 16007,
     * following declaration order.
     */
    val HERMAAS_PURCHASE = FailureCode("HERMAAS_PURCHASE", 16002)
    val HERMAAS_GET_ORDERS = FailureCode("HERMAAS_GET_ORDERS", 16003)
    /**
     * HERMAAS_WRONG_PRODUCT_ID (16004) and EV_TECH_VAD_WRONG_PRODUCT_ID (11014) end in the same
     * words, but they differ in both name string and number. The same holds for the GET_OFFERS
     * (16005 and 11006), NOT_IN_CART (16006 and 11009) and EMPTY_CART (16007 and 11004) pairs.
     */
    val HERMAAS_WRONG_PRODUCT_ID = FailureCode("HERMAAS_WRONG_PRODUCT_ID", 16004)
    val HERMAAS_GET_OFFERS = FailureCode("HERMAAS_GET_OFFERS", 16005)
    val HERMAAS_NOT_IN_CART = FailureCode("HERMAAS_NOT_IN_CART", 16006)
    /**
     * EMPTY_CART at 16007 is the highest HERMAAS value. A new HERMAAS entry would take 16008.
     */
    val HERMAAS_EMPTY_CART = FailureCode("HERMAAS_EMPTY_CART", 16007)
}
