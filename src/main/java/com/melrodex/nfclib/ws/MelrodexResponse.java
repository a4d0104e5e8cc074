package com.melrodex.nfclib.ws;

import com.melrodex.nfclib.response.ServiceNfcInstanceStatus;

/**
 * Envelope of the platform's answers: an error code (0 or less for none), the state of the
 * service's instance and the answer itself.
 */
public class MelrodexResponse<T> {

    private int errorCode;
    private ServiceNfcInstanceStatus serviceNfcInstanceStatus;
    private T response;

    public int getErrorCode() {
        return errorCode;
    }

    public ServiceNfcInstanceStatus getServiceNfcInstanceStatus() {
        return serviceNfcInstanceStatus;
    }

    public T getResponse() {
        return response;
    }
}
