/*
 * Pairs an eligibility outcome with the state of the service's instance, both as library enums.
 * Both fields are fixed in the constructor and never change.
 */
package com.melrodex.nfclib.response;

/**
 * An eligibility code with the state of the service's instance.
 */
public class EligibilityResponse {

    private final EligibilityCode eligibilityCode;
    private final ServiceNfcInstanceStatus status;

    public EligibilityResponse(EligibilityCode eligibilityCode, ServiceNfcInstanceStatus status) {
        this.eligibilityCode = eligibilityCode;
        this.status = status;
    }

    public EligibilityCode getEligibilityCode() {
        return eligibilityCode;
    }

    public ServiceNfcInstanceStatus getStatus() {
        return status;
    }
}
