package com.garlato.landador.sdk.data.partners.business.book.source.ccm

import android.content.Context
import android.os.SystemClock
import ccm.spirtech.calypsocardmanager.front.CardListener
import ccm.spirtech.calypsocardmanager.front.SpiCardManager
import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmBaseSource
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmCartOperations
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmError
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmFareOffer
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmProductDetails
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmPurchasing
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Result
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * Realization of a CCM source: it converts the CCM requests into [Result]s.
 *
 * @param context
 * This Android [Context] is passed to the [CcmBaseSource] and used to check the network
 * connectivity.
 *
 * @param gson
 * The [Gson] mapper to cast the CCM results to models.
 *
 */
@Singleton
class CcmBookSource @Inject constructor(
        context: Context,
        gson: Gson
) : CcmBaseSource(context, gson) {

    /**
     * Null until a purchase succeeds. It is only written by productPurchase, and a failed purchase
     * leaves the previous value in place.
     */
    var paymentBaseUrl: String? = null
        private set

    /** Elapsed realtime at which the shop timeout was started, 0 when not started. */
    private var offersTimeout: Long = 0

    /**
     * Adds a product to an NCC user cart.
     *
     * @param productId
     * The ID of the NCC offer to be purchased.
     *
     * @param quantityId
     * The ID of the [CcmFareOffer.Price]'s quantity chosen.
     *
     * @param startDate
     * The start date needed for the [CcmFareOffer.ValidityDelay.periodType].
     *
     * @return the [Result] of the adding to cart.
     */
    suspend fun productAddToCart(productId: Int?, quantityId: Int?, startDate: Date?): Result<CcmCartOperations> {
        // Returns NO_NETWORK without calling the CCM when offline, so no listener is registered in
        // that case.
        return if (context.hasNoNetworkConnectivity()) {
            buildFailure(ReturnCode.NO_NETWORK)
        } else {
            val continuation = await {
                SpiCardManager.getInstance().productAdd(productId, quantityId, startDate, it)
            }
            // 982 is the CCM event type answering a product add
            val type = continuation.get().type
            val result = continuation.get().data
            val error = continuation.get().error
            // A reply is accepted only when its event type matches this request. Any other type,
            // or a matching type with neither data nor error, becomes SERVER_ERROR even if data is
            // present. Data is checked before error.
            when {
                type == 982 && result != null ->
                    Result.success(gson.fromJson(result.toString(), CcmCartOperations::class.java))
                type == 982 && error != null ->
                    with(gson.fromJson(error.toString(), CcmError::class.java)) {
                        // An error flagged as SVD is reported as CCM_SVD_NOT_RESPONDING instead of
                        // the operation-specific code, so callers can tell an unreachable SVD from
                        // a rejected request.
                        if (isSVDError) buildFailure(ReturnCode.CCM_SVD_NOT_RESPONDING, this)
                        else buildFailure(ReturnCode.CCM_ADD_TO_CART, this)
                    }
                else -> buildFailure(ReturnCode.SERVER_ERROR, "Adding to cart failed.")
            }
        }
    }

    /**
     * Gets product details from the local IdFP under the parameters provided.
     *
     * @param productId
     * The product ID of the NCC offer in the portal related to this technical portal which
     * is stored at local IdFP.
     *
     * @return the [Result] of getting offers details.
     */
    suspend fun productDetails(productId: Int): Result<CcmProductDetails> {
        return if (context.hasNoNetworkConnectivity()) {
            buildFailure(ReturnCode.NO_NETWORK)
        } else {
            val continuation = await {
                SpiCardManager.getInstance().productDetails(productId, it)
            }
            // 981 is the CCM event type answering a product details request
            val type = continuation.get().type
            val result = continuation.get().data
            val error = continuation.get().error
            // Same mapping as productAddToCart, keyed on event type 981.
            when {
                type == 981 && result != null ->
                    Result.success(gson.fromJson(result.toString(), CcmProductDetails::class.java))
                type == 981 && error != null ->
                    with(gson.fromJson(error.toString(), CcmError::class.java)) {
                        if (isSVDError) buildFailure(ReturnCode.CCM_SVD_NOT_RESPONDING, this)
                        else buildFailure(ReturnCode.CCM_GET_PRODUCT_DETAILS, this)
                    }
                else -> buildFailure(ReturnCode.SERVER_ERROR, "Getting offer details failed.")
            }
        }
    }

    /**
     * Empties the local IdFP product cart.
     */
    fun productDropCart() {
        // Fire-and-forget: the listener ignores every event, so callers get no confirmation or
        // error for the drop.
        SpiCardManager.getInstance().productDropCart(object : CardListener {
            override fun onEvent(type: Int, data: JSONObject?, error: JSONObject?) {}
        })
    }

    /**
     * Edits a product quantity from an NCC user cart.
     *
     * @param inProductId
     * The ID of the NCC offer to be subscribed.
     *
     * @param inQuantityId
     * The ID of the [CcmFareOffer.Price]'s quantity chosen.
     *
     * @param inStartDate
     * The start date needed for the [CcmFareOffer.ValidityDelay.periodType].
     *
     * @return the [Result] of editing in cart.
     */
    suspend fun productEdit(inProductId: Int?, inQuantityId: Int?, inStartDate: Date?): Result<CcmCartOperations> {
        return if (context.hasNoNetworkConnectivity()) {
            buildFailure(ReturnCode.NO_NETWORK)
        } else {
            val continuation = await {
                SpiCardManager.getInstance().productEdit(inProductId, inQuantityId, inStartDate, it)
            }
            // 900 is the CCM event type answering a product edit
            val type = continuation.get().type
            val result = continuation.get().data
            val error = continuation.get().error
            // Same mapping as productAddToCart, keyed on event type 900.
            when {
                type == 900 && result != null ->
                    Result.success(gson.fromJson(result.toString(), CcmCartOperations::class.java))
                type == 900 && error != null ->
                    with(gson.fromJson(error.toString(), CcmError::class.java)) {
                        if (isSVDError) buildFailure(ReturnCode.CCM_SVD_NOT_RESPONDING, this)
                        else buildFailure(ReturnCode.CCM_EDIT_IN_CART, this)
                    }
                else -> buildFailure(ReturnCode.SERVER_ERROR, "Editing in cart failed.")
            }
        }
    }

    /**
     * Gets an [CcmFareOffer] from the local IdFP under the parameters provided.
     *
     * @param portalTechnicalId
     * The ID of the technical portal provided by an NCC which is stored at local IdFP.
     *
     * @param inAdaptedToCard
     * True if we want to search the offers which only told to be adapted to a card.
     *
     * @return the [Result] of getting the fare offer list.
     */
    suspend fun productGetFareOfferList(portalTechnicalId: String?, inAdaptedToCard: Boolean): Result<CcmFareOffer> {
        return if (context.hasNoNetworkConnectivity()) {
            buildFailure(ReturnCode.NO_NETWORK)
        } else {
            val continuation = await {
                SpiCardManager.getInstance().productGetFareOffer(portalTechnicalId, inAdaptedToCard, it)
            }
            // 974 is the CCM event type answering a fare offer request
            val type = continuation.get().type
            val result = continuation.get().data
            val error = continuation.get().error
            // Same mapping as productAddToCart, keyed on event type 974.
            when {
                type == 974 && result != null ->
                    Result.success(gson.fromJson(result.toString(), CcmFareOffer::class.java))
                type == 974 && error != null ->
                    with(gson.fromJson(error.toString(), CcmError::class.java)) {
                        if (isSVDError) buildFailure(ReturnCode.CCM_SVD_NOT_RESPONDING, this)
                        else buildFailure(ReturnCode.CCM_GET_FARE_OFFER, this)
                    }
                else -> buildFailure(ReturnCode.SERVER_ERROR, "Getting fare offer failed.")
            }
        }
    }

    /**
     * Asks to the local IdFP to process the payment.
     *
     * @param email
     * The email to be registered for the purchase.
     *
     * @return the [Result] of the purchasing request.
     */
    suspend fun productPurchase(email: String?): Result<CcmPurchasing> {
        val continuation = await {
            SpiCardManager.getInstance().productPurchase(email, it)
        }

        val result = continuation.get().data
        val error = continuation.get().error
        // Data is checked before error, so a reply carrying both is treated as a success. Unlike
        // the cart calls, the event type is not checked here and there is no network pre-check.
        return when {
            result != null ->
                with(gson.fromJson(result.toString(), CcmPurchasing::class.java)) {
                    // Stored before returning so the payment URL stays available after the Result
                    // is consumed.
                    paymentBaseUrl = paymentUrl
                    Result.success(this)
                }
            error != null ->
                buildFailure(ReturnCode.CCM_PURCHASE, gson.fromJson(error.toString(), CcmError::class.java))
            else -> buildFailure(ReturnCode.SERVER_ERROR, "Purchasing failed.")
        }
    }

    /**
     * Removes a product from an NCC user cart.
     *
     * @param productId
     * The ID of the NCC offer to be removed.
     *
     * @return the [Result] of removing from cart.
     */
    suspend fun productRemoveFromCart(productId: Int): Result<CcmCartOperations> {
        return if (context.hasNoNetworkConnectivity()) {
            buildFailure(ReturnCode.NO_NETWORK)
        } else {
            val continuation = await {
                SpiCardManager.getInstance().productRemove(productId, it)
            }
            // 983 is the CCM event type answering a product removal
            val type = continuation.get().type
            val result = continuation.get().data
            val error = continuation.get().error
            // Same mapping as productAddToCart, keyed on event type 983.
            when {
                type == 983 && result != null ->
                    Result.success(gson.fromJson(result.toString(), CcmCartOperations::class.java))
                type == 983 && error != null ->
                    with(gson.fromJson(error.toString(), CcmError::class.java)) {
                        if (isSVDError) buildFailure(ReturnCode.CCM_SVD_NOT_RESPONDING, this)
                        else buildFailure(ReturnCode.CCM_REMOVE_FROM_CART, this)
                    }
                else -> buildFailure(ReturnCode.SERVER_ERROR, "Removing from cart failed.")
            }
        }
    }

    /**
     * Restarts the shop timeout from now. elapsedRealtime is monotonic, so changing the wall clock
     * neither shortens nor extends it. Because 0 means "not started", this relies on
     * elapsedRealtime being above 0 when called.
     */
    fun setShopTimeout() {
        offersTimeout = SystemClock.elapsedRealtime()
    }

    /**
     * Reports true at most once per started timeout: the getter resets offersTimeout to 0 when the
     * limit is exceeded, so later reads return false until setShopTimeout is called again.
     * Example: with queryTimeout.ms = 60000 and a start at 10000, a read at 70001 returns true,
     * and a read at 70002 returns false.
     */
    val hasOffersTimedOut: Boolean
        get() = SystemClock.elapsedRealtime().let {
            (offersTimeout > 0 && it - offersTimeout > CcmConfiguration.getInstance().queryTimeout.ms)
                .also { hasExceeded ->
                    if (hasExceeded) offersTimeout = 0
                }
        }
}
