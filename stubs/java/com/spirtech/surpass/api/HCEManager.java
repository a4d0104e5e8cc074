// Stand-in for the emulated-card (HCE) library's manager (vendor library, not served): tells
// whether this device holds an enrolled emulated card, as recorded in the app's preferences; enrolls
// the device (no enrolment server can be had: enrolling records the device as enrolled and answers
// status 0); hands out transceivers to the emulated card, a stubs.card.CalypsoCard with no
// application provisioned.
package com.spirtech.surpass.api;

import android.content.Context;

import org.json.JSONObject;

import stubs.card.CalypsoCard;

public class HCEManager {

    private static final HCEManager instance = new HCEManager();
    private final TransceiverFactory transceiverFactory = new TransceiverFactory(new CalypsoCard(0L));

    public static HCEManager getInstance() {
        return instance;
    }

    public boolean isEnrolled(Context context) {
        return context.getSharedPreferences("surpass", Context.MODE_PRIVATE).getBoolean("enrolled", false);
    }

    public TransceiverFactory getTransceiverFactory() {
        return transceiverFactory;
    }

    public void enroll(Context context, int serviceId, String issuer, ApiListener listener) {
        context.getSharedPreferences("surpass", Context.MODE_PRIVATE).edit().putBoolean("enrolled", true).apply();
        listener.notifyAnswer(0, 0, new JSONObject());
    }
}
