// Stand-in for the emulated-card (HCE) library's answer listener (vendor library, not served).
package com.spirtech.surpass.api;

import org.json.JSONObject;

public interface ApiListener {
    /** status 0: the call succeeded. */
    void notifyAnswer(int status, int code, JSONObject result);
}
