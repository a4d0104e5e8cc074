package com.garlato.landador.sdk.data.partners.core.base.ccm

import android.app.Activity
import android.content.Context
import ccm.spirtech.calypsocardmanager.front.CCMActions
import ccm.spirtech.calypsocardmanager.front.CardListener
import ccm.spirtech.calypsocardmanager.front.SpiCardManager
import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.engine.toolbox.io.Continue
import com.garlato.landador.sdk.engine.toolbox.io.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * A source over the card manager, whose calls answer once through a CardListener.
 */
abstract class CcmBaseSource(protected val context: Context, protected val gson: Gson) : BaseSource() {

    /**
     * Readies the card manager for this application and registers it (the card manager binds only
     * once registered): the sales server of the configuration, and the server type of its card target.
     */
    fun init() {
        val configuration = CcmConfiguration.getInstance()
        SpiCardManager.getInstance().initialize(context)
        SpiCardManager.getInstance().aidRegister(
            emptyList(), null, null, listOfNotNull(configuration.url), SERVER_TYPES.getValue(configuration.cardTarget), null, JSONObject()
        )
    }

    /**
     * Binds the activity to the card manager, then selects the card target of the configuration;
     * true once the card manager reports its bound state and then the card found (CARD_DETECTED).
     */
    suspend fun appBind(activity: Activity): Result<Boolean> {
        val detected = CompletableDeferred<CcmResult>()
        val event = await { bound ->
            SpiCardManager.getInstance().appBind(activity) { type, data, error ->
                if (type == CCMActions.CARD_DETECTED) detected.complete(CcmResult(type, data, error)) else bound.onEvent(type, data, error)
            }
        }.get()
        if (event.error != null) return buildFailure(ReturnCode.INTERNAL_ERROR, event.error.toString())
        return try {
            SpiCardManager.getInstance().targetSelect(CcmConfiguration.getInstance().cardTarget.value)
            val card = detected.await()
            if (card.error != null) buildFailure(ReturnCode.INTERNAL_ERROR, card.error.toString()) else Result.success(true)
        } catch (e: Exception) {
            buildFailure(ReturnCode.INTERNAL_ERROR, e.message)
        }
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

    companion object {
        /** The card manager's server type for each card target (the external card's refuses the SIM). */
        private val SERVER_TYPES = mapOf(
            CcmConfiguration.TargetType.EXTERNAL_CARD to "aa5e781f30d80864c778cb26bfc3ef2e6024355d",
            CcmConfiguration.TargetType.SIM_CARD to "9947eb2d0a634b383f2d66278e4f486d552cfd2e"
        )
    }
}
