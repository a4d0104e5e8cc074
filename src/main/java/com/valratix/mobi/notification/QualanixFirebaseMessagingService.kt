package com.valratix.mobi.notification

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper

import app.prefs.SecurePrefs
import com.valratix.mobi.QualanixApp

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import traffic.config.TrafficSdk
import updates.AppUpdate

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class QualanixFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * With coerceInputValues, a null or unknown enum value falls back to the property default
     * instead of failing decoding.
     */
    val json = Json {
        coerceInputValues = true
    }

    /** The line alerts are sent to this token (TrafficSdk's subscriptions use it as their address). */
    override fun onNewToken(token: String) {
        TrafficSdk.getInstance().firebaseToken = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The data map holds the message's string extras, without the reserved google./gcm. keys,
        // from, message_type and collapse_key; the message builds it once and keeps it.
        val data = remoteMessage.data
        // A message with no data, or without android_app_updates, is ignored.
        if (!data.isEmpty()) {
            val appUpdates = data.get("android_app_updates")
            if (appUpdates != null) {
                // The work is posted to the main looper, so it runs on the UI thread whatever
                // thread delivers the message.
                Handler(Looper.getMainLooper()).post { storeAppUpdates(appUpdates) }
            }
        }
    }

    private fun storeAppUpdates(payload: String) {
        val app = application as QualanixApp
        // A payload that cannot be decoded is dropped here, before anything is written to prefs.
        val appUpdates = try {
            json.decodeFromString<List<AppUpdate>>(payload)
        } catch (e: IllegalArgumentException) {
            return
        }
        // The decoded list is stored again as JSON, so only entries that decoded are kept.
        SecurePrefs.putString(app.prefs, "android_app_updates", app.json.encodeToString(appUpdates))
        app.notifyAppUpdates()
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }

}
