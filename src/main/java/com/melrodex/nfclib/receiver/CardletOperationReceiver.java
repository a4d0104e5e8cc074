/*
 * Turns the agent's cardlet-operation broadcasts into listener calls for one secure element. A
 * failure broadcast clears the in-progress marker in the library's preferences by writing -1, and
 * so does a progress broadcast whose status is final. Both happen before the listener is told. A
 * status still under way leaves the marker as it was.
 */
package com.melrodex.nfclib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrodex.nfclib.Melrodex;
import com.melrodex.nfclib.helper.PrefsHelper;
import com.melrodex.nfclib.response.MelrodexError;
import com.melrodex.nfclib.response.ServiceNfcInstanceStatus;

/**
 * Receives the agent's broadcasts about cardlet operations and hands them to the listener. An
 * operation that has come to a final state is no longer recorded as in progress.
 */
public class CardletOperationReceiver extends BroadcastReceiver {

    public static final String ACTION_OPERATION_PROGRESS = "com.melrodex.nfcagent.ACTION_OPERATION_PROGRESS";
    public static final String ACTION_OPERATION_FAILED = "com.melrodex.nfcagent.ACTION_OPERATION_FAILED";
    public static final String EXTRA_ERROR = "com.melrodex.nfcagent.EXTRA_ERROR";
    public static final String EXTRA_STATUS = "com.melrodex.nfcagent.EXTRA_STATUS";
    public static final String EXTRA_SERVICE_NFC_ID = "com.melrodex.nfcagent.EXTRA_SERVICE_NFC_ID";
    public static final String EXTRA_CARDLET_OPERATION = "com.melrodex.nfcagent.EXTRA_CARDLET_OPERATION";
    public static final String EXTRA_SE_ID = "com.melrodex.nfcagent.EXTRA_SE_ID";

    /**
     * Not final, so the listener can be swapped after registration; while it is null, onReceive
     * drops every broadcast.
     */
    private CardletOperationListener listener;
    private final PrefsHelper prefsHelper;
    /**
     * A broadcast is filtered out only when both it and this field carry an id and the two differ;
     * if either id is null, the broadcast is accepted.
     */
    private final String seId;

    public CardletOperationReceiver(Context context, CardletOperationListener listener, String seId) {
        this.listener = listener;
        this.prefsHelper = new PrefsHelper(context);
        this.seId = seId;
    }

    public void setCardletOperationListener(CardletOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String otherSe = intent.getStringExtra(EXTRA_SE_ID);
        // operations on another secure element are not this app's
        if (listener == null || (otherSe != null && seId != null && !otherSe.equals(seId))) return;
        // valueOf throws if the operation name is missing or matches no constant, and onReceive
        // then ends with that exception.
        CardletOperation operation = CardletOperation.valueOf(intent.getStringExtra(EXTRA_CARDLET_OPERATION));
        // -1 is the value when the broadcast has no service id.
        int serviceNfcId = intent.getIntExtra(EXTRA_SERVICE_NFC_ID, -1);
        if (ACTION_OPERATION_FAILED.equals(intent.getAction())) {
            prefsHelper.putInt(Melrodex.CARDLET_OPERATION_IN_PROGRESS, -1);
            listener.onCardletError(operation, serviceNfcId,
                    MelrodexError.fromCode(intent.getIntExtra(EXTRA_ERROR, MelrodexError.UNKNOWN_ERROR.getCode())));
        } else if (ACTION_OPERATION_PROGRESS.equals(intent.getAction())) {
            // fromCode returns null for a missing or unknown code. A null status leaves the marker
            // untouched and is still passed on to the listener.
            ServiceNfcInstanceStatus status = ServiceNfcInstanceStatus.fromCode(intent.getIntExtra(EXTRA_STATUS, -1));
            if (status != null && !inProgress(status))
                prefsHelper.putInt(Melrodex.CARDLET_OPERATION_IN_PROGRESS, -1);
            listener.onCardletOperation(operation, serviceNfcId, status);
        }
    }

    /**
     * Statuses of an operation still under way. For example, DELETING (15) keeps the marker, while
     * DELETED (17) clears it.
     */
    private static boolean inProgress(ServiceNfcInstanceStatus status) {
        switch (status) {
            case DEPLOYEMENT_IN_PROGRESS:
            case DELETING:
            case RETRY_INSTALL:
            case DELETING_FOR_UPGRADE:
            case RETRY_DELETE:
                return true;
            default:
                return false;
        }
    }
}
