package com.valratix.mobi.notification

import android.annotation.SuppressLint
import android.os.BaseBundle
import android.os.Handler
import android.os.Looper

import app.dispatch.DispatchRunnable

import com.google.firebase.messaging.FirebaseMessagingService

import kotlinx.serialization.json.Json

import q8.r_2

import u.e_2

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class QualanixFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * With coerceInputValues, a null or unknown enum value falls back to the property default
     * instead of failing decoding.
     */
    val json = Json {
        coerceInputValues = true
    }

    override fun c(remoteMessage: r_2) {
        // Builds the data map from the message extras, skipping the reserved keys
        if (remoteMessage.s == null) {
            val extras: BaseBundle = remoteMessage.e
            val collected = e_2<String, String>(0)
            for (key in extras.keySet()) {
                val value = extras.get(key)
                // Extras that are not strings are dropped, so the map only ever holds String
                // values.
                if (value is String) {
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && key != "from"
                        && key != "message_type" && key != "collapse_key"
                    ) {
                        collected.put(key, value)
                    }
                }
            }
            // The map is cached on the message, so a later call reuses it without rescanning the
            // extras.
            remoteMessage.s = collected
        }
        val data = remoteMessage.s
        // A message with no data, or without android_app_updates, is ignored.
        if (!data.isEmpty()) {
            val appUpdates = data.get("android_app_updates")
            if (appUpdates != null) {
                // The work is posted to the main looper, so it runs on the UI thread whatever
                // thread delivers the message.
                Handler(Looper.getMainLooper()).post(DispatchRunnable(15, this, appUpdates))
            }
        }
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }

}
