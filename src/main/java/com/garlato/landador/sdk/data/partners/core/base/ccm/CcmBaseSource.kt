package com.garlato.landador.sdk.data.partners.core.base.ccm

import android.app.Activity
import android.content.Context
import ccm.spirtech.calypsocardmanager.front.CardListener
import ccm.spirtech.calypsocardmanager.front.SpiCardManager
import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Continue
import com.garlato.landador.sdk.engine.toolbox.io.Result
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
     * Binds the activity to the card manager; true once the card manager reports its bound state.
     */
    suspend fun appBind(activity: Activity): Result<Boolean> {
        val event = await { SpiCardManager.getInstance().appBind(activity, it) }.get()
        return if (event.error == null) Result.success(true) else buildFailure(ReturnCode.INTERNAL_ERROR, event.error.toString())
    }

    fun appIsBound(): Boolean = SpiCardManager.getInstance().appIsBound()

    fun appUnbind(activity: Activity) {
        SpiCardManager.getInstance().appUnbind(activity)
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
