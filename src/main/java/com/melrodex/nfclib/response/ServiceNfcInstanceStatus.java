package com.melrodex.nfclib.response;

/**
 * State of a service's instance (its cardlet) on the secure element, as the agent reports it.
 */
public enum ServiceNfcInstanceStatus {
    CREATED(0), NOT_DEPLOYED(1), DEPLOYEMENT_IN_PROGRESS(2), INCOMPLETE_DEPLOYMENT(3), INSTALLED(4),
    PERSONALIZED(5), ACTIVE(6), SUSPENDED(7), SERVICE_DEPLOYMENT_ENROLLED(8), MULTIPLE_ACTIVE_INSTANCES(9),
    STOLEN(10), LOST(11), LOST_OR_STOLEN(12), TERMINATED(13), INCOMPLETE_TERMINATE(14), DELETING(15),
    DELETING_FOR_UPGRADE(16), DELETED(17), RETRY_INSTALL(18), RETRY_DELETE(19);

    private final int code;

    ServiceNfcInstanceStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** null for an unknown code */
    public static ServiceNfcInstanceStatus fromCode(int code) {
        for (ServiceNfcInstanceStatus s : values()) if (s.code == code) return s;
        return null;
    }
}
