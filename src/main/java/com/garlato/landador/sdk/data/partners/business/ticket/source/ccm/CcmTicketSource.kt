/*
 * Turns the callback-based calls on the SpiCardManager singleton into suspending functions that
 * return Result values. Each call starts a card-manager operation with a listener, waits for its
 * callback outcome through the inherited await or, for productLoad, a callbackFlow, then parses
 * the JSON data or error with the inherited gson into a model or a failure tagged with an
 * operation-specific ReturnCode. getCurrentTarget is the only call that reads a value
 * synchronously.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.source.ccm

import android.content.Context

import ccm.spirtech.calypsocardmanager.front.CardListener
import ccm.spirtech.calypsocardmanager.front.SpiCardManager

import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmBaseSource
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmCardContent
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmCardInformation
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmError
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmLoadProduct
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmReceipt
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmResult
import com.garlato.landador.sdk.engine.toolbox.io.Result

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect

@Singleton
class CcmTicketSource @Inject constructor(context: Context, gson: Gson) :
    CcmBaseSource(context, gson) {

    /**
     * Reads the cardlet contents; when both data and error are present, data wins and the error is
     * ignored.
     */
    suspend fun contentsRead(isOnline: Boolean): Result<CcmCardContent> {
        val resultContentsRead = await { SpiCardManager.getInstance().contentsRead(isOnline, it) }
        val data = resultContentsRead.get().data
        val error = resultContentsRead.get().error
        return when {
            data != null -> {
                val content = gson.fromJson(data.toString(), CcmCardContent::class.java)
                Result.success(content)
            }
            error != null -> {
                buildFailure(
                    ReturnCode.CCM_READ_CARDLET_CONTENTS,
                    gson.fromJson(error.toString(), CcmError::class.java)
                )
            }
            else -> {
                // Reached when the callback carries neither data nor error.
                buildFailure(ReturnCode.SERVER_ERROR, "Getting cardlet contents failed.")
            }
        }
    }

    suspend fun downloadRemoteProfile(
        customerID: String?,
        firstName: String?,
        lastName: String?,
        birthDate: Date?,
        emailAddress: String?,
        cardSerialNumber: String?
    ): Result<Void> {
        // Only the error field of the callback is inspected, so any data returned is discarded and
        // the absence of an error alone counts as success.
        val resultDownloadRemoteProfile = await {
            SpiCardManager.getInstance().downloadRemoteProfile(
                customerID,
                firstName,
                lastName,
                birthDate,
                emailAddress,
                cardSerialNumber,
                it
            )
        }
        val error = resultDownloadRemoteProfile.get().error
        return if (error != null) {
            val ccmError = gson.fromJson(error.toString(), CcmError::class.java)
            // Three known error codes map to their own ReturnCodes; any other code falls back to
            // CCM_UPLOAD_PROFILE with the code prefixed to the message, e.g. "(X) text" for code X
            // and description "text".
            when (ccmError.code) {
                CcmError.Code.ASSOCIATION_CLIENT_ERROR ->
                    buildFailure<Void>(
                        ReturnCode.CCM_ASSOCIATION_CLIENT_ERROR,
                        ccmError.description
                    )
                CcmError.Code.PERSONNALIZATION_ERROR_FAILED ->
                    buildFailure<Void>(
                        ReturnCode.CCM_PERSONNALIZATION_ERROR_FAILED,
                        ccmError.description
                    )
                CcmError.Code.REFUSED_PERSONALIZATION ->
                    buildFailure<Void>(
                        ReturnCode.CCM_REFUSED_PERSONALIZATION,
                        ccmError.description
                    )
                else ->
                    buildFailure<Void>(
                        ReturnCode.CCM_UPLOAD_PROFILE,
                        "(${ccmError.code}) ${ccmError.description}"
                    )
            }
        } else {
            Result.success()
        }
    }

    /**
     * A target of -1 signals that nothing is targeted; every other value, including 0, is returned
     * as success.
     */
    fun getCurrentTarget(): Result<Int> {
        val target = SpiCardManager.getInstance().currentTarget
        return if (target != -1) {
            Result.success(target)
        } else {
            buildFailure(ReturnCode.CCM_GET_CURRENT_TARGET, "No secure element is currently targeting")
        }
    }

    suspend fun getInformation(): Result<CcmCardInformation> {
        val resultGetInformation = await { SpiCardManager.getInstance().getInformation(it) }
        val type = resultGetInformation.get().type
        val data = resultGetInformation.get().data
        val error = resultGetInformation.get().error
        // Any other callback type fails with SERVER_ERROR even if it carries data.
        return when {
            // 978 is the callback type carrying the cardlet information
            type == 978 -> {
                if (data != null) {
                    Result.success(gson.fromJson(data.toString(), CcmCardInformation::class.java))
                } else {
                    buildFailure(
                        ReturnCode.CCM_GET_CARDLET_INFORMATION,
                        gson.fromJson("$error", CcmError::class.java)
                    )
                }
            }
            else -> {
                buildFailure(ReturnCode.SERVER_ERROR, "Getting cardlet managers information failed.")
            }
        }
    }

    /**
     * The listener can fire several times; each callback is forwarded into the flow, and the
     * channel is closed once the data parses as a successful CcmLoadProduct or an error arrives.
     */
    suspend fun productLoad(loadingSessionId: String?): Result<CcmLoadProduct> {
        // Only assigned inside collect; since the channel closes just after an item that either
        // parses as successful or has an error, and both branches assign, the final item sets it.
        lateinit var resultProductLoad: Result<CcmLoadProduct>
        callbackFlow {
            SpiCardManager.getInstance().productLoad(loadingSessionId, CardListener { type, data, error ->
                channel.trySend(CcmResult(type, data, error))
                if (gson.fromJson(data?.toString(), CcmLoadProduct::class.java)?.isSuccessful == true || error != null) {
                    channel.close()
                }
            })
            // Keeps the producer suspended until the listener closes the channel, so collection
            // continues across multiple callbacks.
            awaitClose { }
        }.collect {
            // Null data is interpolated as text, and the safe calls below cover a null parse
            // result.
            val isSuccessfulLoadProduct = gson.fromJson("${it.data}", CcmLoadProduct::class.java)
            if (isSuccessfulLoadProduct?.isSuccessful == true) {
                // A successful load still fails unless its receipt status is SUCCESS; a missing
                // receipt is reported as FAILURE.
                resultProductLoad = if (CcmReceipt.Status.SUCCESS == isSuccessfulLoadProduct.receipt?.status)
                    Result.success(isSuccessfulLoadProduct)
                else
                    buildFailure(
                        ReturnCode.CCM_UPLOAD_TICKETS,
                        if (isSuccessfulLoadProduct.receipt == null) CcmReceipt.Status.FAILURE else isSuccessfulLoadProduct.receipt?.status
                    )
            } else {
                // Items with neither successful data nor an error leave the result unchanged, so
                // only the later outcome counts.
                if (it.error != null) {
                    resultProductLoad = buildFailure(
                        ReturnCode.CCM_UPLOAD_TICKETS,
                        gson.fromJson(it.error.toString(), CcmError::class.java)
                    )
                }
            }
        }
        // Holds the outcome of the last item that assigned it.
        return resultProductLoad
    }
}
