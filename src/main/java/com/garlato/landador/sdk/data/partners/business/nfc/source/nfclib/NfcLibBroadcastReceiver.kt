/*
 * Turns broadcasts from an NFC agent into short text updates for an InstallListener. Call register
 * with a Context first so the three actions reach onReceive. Call unregister on the same Context
 * to stop them. onReceive chooses a branch by the intent's action, reads that action's extra, logs
 * it through DebugTracer and forwards a prefixed message to the listener.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.garlato.landador.sdk.data.partners.business.nfc.InstallListener
import com.garlato.landador.sdk.engine.toolbox.DebugTracer

class NfcLibBroadcastReceiver(private val listener: InstallListener) : BroadcastReceiver() {

    private val ACTION_APDU_PROCESSING = "com.melrodex.nfcagent.ACTION_APDU_PROCESSING"
    private val ACTION_OPERATION_BINDING = "com.melrodex.nfcagent.ACTION_OPERATION_BINDING"
    private val ACTION_OPERATION_INFO = "com.melrodex.nfcagent.ACTION_OPERATION_INFO"

    private val EXTRA_CARDLET_APDU_PROCESSING = "com.melrodex.nfcagent.EXTRA_CARDLET_APDU_PROCESSING"
    private val EXTRA_CARDLET_CURRENT_APDU_PROCESSING = "com.melrodex.nfcagent.EXTRA_CARDLET_CURRENT_APDU_PROCESSING"
    private val EXTRA_CARDLET_TOTAL_APDU_PROCESSING = "com.melrodex.nfcagent.EXTRA_CARDLET_TOTAL_APDU_PROCESSING"

    private val EXTRA_OPERATION_BINDING = "com.melrodex.nfcagent.EXTRA_OPERATION_BINDING"
    private val EXTRA_OPERATION_INFO = "com.melrodex.nfcagent.EXTRA_OPERATION_INFO"

    fun register(c: Context) {
        val filter = IntentFilter()
        filter.addAction(ACTION_APDU_PROCESSING)
        filter.addAction(ACTION_OPERATION_BINDING)
        filter.addAction(ACTION_OPERATION_INFO)

        // The filter holds only the three actions declared above, so no other broadcast reaches
        // onReceive through this registration.
        c.registerReceiver(this, filter)
    }

    fun unregister(c: Context) {
        // Android's unregisterReceiver throws IllegalArgumentException if this receiver is not
        // currently registered with that Context, so calls must pair with register.
        c.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Intents with no action are ignored, so the cast to String below cannot fail.
        if (intent == null) return
        if (intent.action == null) return

        DebugTracer.debug(intent.action as String)

        when (intent.action) {
            ACTION_APDU_PROCESSING -> {
                // Missing counts default to 0. A missing pair yields "APDU: 0/0", while current 3
                // and total 10 yields "APDU: 3/10".
                val current = intent.getIntExtra(EXTRA_CARDLET_CURRENT_APDU_PROCESSING, 0)
                val total = intent.getIntExtra(EXTRA_CARDLET_TOTAL_APDU_PROCESSING, 0)

                val msg = "APDU: $current/$total"
                DebugTracer.debug(msg)
                listener.onMessage(msg)
            }
            ACTION_OPERATION_BINDING -> {
                val msg = intent.getStringExtra(EXTRA_OPERATION_BINDING)

                // An absent string extra sends nothing to the listener, and the same holds in the
                // info branch.
                if (msg != null) {
                    DebugTracer.debug(msg)
                    listener.onMessage("Binding $msg")
                }
            }
            ACTION_OPERATION_INFO -> {
                val msg = intent.getStringExtra(EXTRA_OPERATION_INFO)

                if (msg != null) {
                    // Info messages are logged at error level, yet they reach the listener exactly
                    // like the other branches, prefixed with "Info ".
                    DebugTracer.error(msg)
                    listener.onMessage("Info $msg")
                }
            }
        }
    }
}
