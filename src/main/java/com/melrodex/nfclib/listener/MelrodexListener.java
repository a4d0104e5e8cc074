package com.melrodex.nfclib.listener;

import com.melrodex.nfclib.response.MelrodexError;

/**
 * Connection events of the library with the NFC agent. onMelrodexConnected tells whether a cardlet
 * operation is still in progress.
 */
public interface MelrodexListener {
    void onMelrodexConnected(boolean operationInProgress);

    void onMelrodexDisconnected();

    void onMelrodexError(MelrodexError error);
}
