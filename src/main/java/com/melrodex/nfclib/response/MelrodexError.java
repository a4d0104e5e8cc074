/*
 * Maps numeric error codes to string resources so that callers can turn a code into a localized
 * message. Each constant pairs a code with a message resource id. fromCode searches the constants
 * in declaration order and falls back to UNKNOWN_ERROR, and getMessage resolves the resource
 * through a Context. The codes are not contiguous, so a gap such as 9 also resolves to
 * UNKNOWN_ERROR.
 */
package com.melrodex.nfclib.response;

import android.content.Context;

import com.melrodex.nfclib.R;

/**
 * Codes are unique across constants, but two constants share the service_nfc_instance_incorrect
 * message, so a resource id does not identify a single constant.
 */
public enum  MelrodexError {
    /**
     * {@see R.string.network_error}
     */
    NETWORK_ERROR(0 ,R.string.network_error),
    /**
     * {@see R.string.internal_error}
     */
    INTERNAL_ERROR(1 ,R.string.internal_error),
    /**
     * {@see R.string.server_error}
     */
    SERVER_ERROR(2 ,R.string.server_error),
    /**
     * {@see R.string.nfc_not_bound_error}
     */
    NFC_AGENT_NOT_BOUND(3 ,R.string.nfc_not_bound_error),
    /**
     * {@see R.string.nfc_not_installed_error}
     */
    NFC_AGENT_NOT_INSTALLED(4 ,R.string.nfc_not_installed_error),
    /**
     * {@see R.string.nfc_agent_bad_version}
     */
    NFC_AGENT_BAD_VERSION(5 ,R.string.nfc_agent_bad_version),
    /**
     * {@see R.string.android_version_incompatible}
     */
    ANDROID_VERSION_INCOMPATIBLE(6 ,R.string.android_version_incompatible),
    /**
     * {@see R.string.unknown_error}
     */
    UNKNOWN_ERROR(7 ,R.string.unknown_error),

    /**
     * {@see R.string.eligibility_error}
     */
    ELIGIBILITY_ERROR(8 ,R.string.eligibility_error),

    /* PF Error CODE */

    /**
     * {@see R.string.mmi_unavailable}
     */
    PF_MMI_UNAVAILABLE(10 ,R.string.mmi_unavailable),
    /**
     * {@see R.string.service_nfc_unavailable}
     */
    PF_SERVICE_NFC_UNAVAILABLE(11, R.string.service_nfc_unavailable),

    /**
     * {@see R.string.internal_server_error}
     */
    PF_INTERNAL_SERVER_ERROR(12, R.string.internal_server_error),

    /**
     * {@see R.string.service_nfc_deactivated}
     */
    PF_SERVICE_NFC_DEACTIVATED(13, R.string.service_nfc_deactivated),

    /**
     * {@see R.string.mmi_deactivated}
     */
    PF_MMI_DEACTIVATED(14, R.string.mmi_deactivated),

    /**
     * {@see R.string.bad_signature}
     */
    PF_BAD_SIGNATURE(15, R.string.bad_signature),

    /**
     * {@see R.string.bad_certificate}
     */
    PF_BAD_CERTIFICATE(16, R.string.bad_certificate),

    /**
     * {@see R.string.service_nfc_instance_incorrect}
     */
    PF_SERVICE_NFC_INSTANCE_UNAVAILABLE(17, R.string.service_nfc_instance_incorrect),

    /**
     * {@see R.string.action_not_authorized}
     */
    PF_ACTION_NOT_AUTHORIZED(18, R.string.action_not_authorized),

    /**
     * {@see R.string#permission_insufficient}
     */
    MISSING_PERMISSION(19, R.string.permission_insufficient),

    /**
     * {@see R.string.service_nfc_instance_incorrect}
     */
    SERVICE_NFC_INSTANCE_STATUS_INCORRECT(20, R.string.service_nfc_instance_incorrect),

    /**
     * {@see R.string.iccid_install_needed}
     */
    NO_SE_FOUND(21, R.string.iccid_install_needed),

    /**
     * {@see R.string.pf_busy}
     */
    PF_NFC_BUSY(42, R.string.pf_busy),

    /**
     * @see R.string#another_session_in_progress
     */
    ANOTHER_SESSION_IN_PROGRESS(301, R.string.another_session_in_progress),

    /**
     * @see R.string#no_reader_available
     */
    NO_READER_AVAILABLE(302, R.string.no_reader_available),

    /**
     * @see R.string#transmit_error
     */
    TRANSMIT_ERROR(303, R.string.transmit_error),

    /**
     * @see R.string#open_channel_error
     */
    OPEN_CHANNEL_ERROR(304, R.string.open_channel_error),

    /**
     * @see R.string#aid_not_authorized
     */
    AID_NOT_AUTHORIZED(305, R.string.aid_not_authorized),

    /**
     * @see R.string#gsm_not_connected
     */
    GSM_NOT_CONNECTED(713, R.string.gsm_not_connected),

    /**
     * @see R.string#data_not_connected
     */
    DATA_NOT_CONNECTED(714, R.string.data_not_connected);



    /**
     * Numeric value that fromCode compares against; it is set only by the constructor.
     */
    private int code;
    /**
     * Android string resource id, resolved into text only when getMessage is called.
     */
    private int messageResId;

    MelrodexError(int code, int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }

    /**
     * This is the value fromCode maps back to the constant, so changing one breaks lookups of
     * codes already in use.
     */
    public int getCode() {
        return code;
    }

    public int getMessageResId() {
        return messageResId;
    }

    /**
     * Resolves against the Context's resources at call time, so the text follows that Context's
     * current configuration and is never cached here.
     */
    public String getMessage(Context context) {
        return context.getString(messageResId);
    }

    /**
     * Linear scan over values(), which builds a new array on each call. An unmatched code such as
     * 999 returns UNKNOWN_ERROR rather than null, so callers never receive null.
     */
    public static MelrodexError fromCode(int code) {
        for (MelrodexError type : MelrodexError.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN_ERROR;
    }
}
