package com.melrodex.nfclib.receiver;

import com.melrodex.nfclib.response.MelrodexError;
import com.melrodex.nfclib.response.ServiceNfcInstanceStatus;

/**
 * Progress and failures of a cardlet operation (install, upgrade, delete) of a service.
 */
public interface CardletOperationListener {
    void onCardletOperation(CardletOperation operation, int serviceNfcId, ServiceNfcInstanceStatus status);

    void onCardletError(CardletOperation operation, int serviceNfcId, MelrodexError error);
}
