package com.garlato.landador.sdk.data.partners.core.base.ccm

import android.content.Context
import ccm.spirtech.calypsocardmanager.front.CardListener
import ccm.spirtech.calypsocardmanager.front.SpiCardManager
import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.engine.toolbox.io.Continue
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A source over the card manager, whose calls answer once through a CardListener.
 */
abstract class CcmBaseSource(protected val context: Context, protected val gson: Gson) : BaseSource() {

    /** Readies the card manager for this application. */
    fun init() {
        SpiCardManager.getInstance().initialize(context)
    }

    /**
     * Runs a card manager call and suspends until its first event.
     */
    protected suspend fun await(block: (CardListener) -> Unit): Continue<CcmResult> =
        suspendCancellableCoroutine { continuation ->
            block(CardListener { type, data, error ->
                if (continuation.isActive) continuation.resume(Continue.withResult(CcmResult(type, data, error)))
            })
        }
}
