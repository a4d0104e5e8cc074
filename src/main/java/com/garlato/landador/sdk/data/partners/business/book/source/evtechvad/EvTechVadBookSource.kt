/*
 * Keeps a local cart of bookable offers and drives a remote booking REST API through Retrofit,
 * reporting every outcome as a Result with a ReturnCode. init must run first, since it builds the
 * REST service from the configured environment and network. openSession stores a book token in
 * prefs, and every later remote call reads that token back as its auth header. getOffers fills the
 * product list that addToCart and removeFromCart search, and createRemoteCart sets the cart id
 * that addToRemoteCart and validateRemoteCart send. Each remote method checks connectivity first,
 * then maps error bodies, parse errors and thrown exceptions to failures.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad

import android.content.Context

import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.AddItemInBasketRequest
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.ContactInfo
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.CreateBasketResponse
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.DeliveryMode
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.EvTechVadErrorResponseArray
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.Offer
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.OrdersRequest
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.PaymentErrorResponse
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.PaymentMean
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.PaymentMeansResponse
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.SessionResponse
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.service.EvTechVadBookRestService
import com.garlato.landador.sdk.data.partners.core.IllegalConfigurationException
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.bearerAuth
import com.garlato.landador.sdk.data.partners.core.buildCallFailure
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration.Env
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Result

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Scoped as a singleton, so the cart, the product list, the totals and the cart id are held by one
 * instance and shared by every caller that injects it.
 */
@Singleton
class EvTechVadBookSource @Inject constructor(
    private val context: Context,
    private val gson: Gson
) : BaseSource() {

    /**
     * Set only by a successful getOffers; calling addToCart or removeFromCart before that throws
     * UninitializedPropertyAccessException, because the property is lateinit.
     */
    private lateinit var stockedProducts: MutableList<EvTechVadProduct>

    /**
     * addToCart keeps at most one entry per offer id, and removeFromCart drops entries whose
     * quantity falls to zero.
     */
    var cart: MutableList<EvTechVadCartItem> = mutableListOf()

    /**
     * Stays null until the first cart change or resetCart; updateCartTotalPrices then creates it
     * and later updates the same object in place.
     */
    var cartTotalPrice: EvTechVadPrice? = null

    /**
     * Follows the same lifecycle as cartTotalPrice and is summed from each item's vat.
     */
    var cartTotalVat: EvTechVadPrice? = null

    /**
     * Set by init from the environment, or replaced by the configured url; it is exposed for
     * callers and is not read anywhere else in this class.
     */
    var paymentBaseUrl: String? = null

    /**
     * Created by init; any remote method called before init throws, because the property is
     * lateinit.
     */
    private lateinit var bookRestService: EvTechVadBookRestService

    /**
     * Taken from the createBasket response, so createRemoteCart must succeed before
     * addToRemoteCart or validateRemoteCart.
     */
    private lateinit var cartId: String

    /**
     * Reads the book token that openSession saved under this key; if nothing was saved, the cast
     * fails and the calling method's catch turns the exception into a call failure.
     */
    private fun getAuthHeader(): String {
        return bearerAuth(prefs.getString("sharedPrefsGarlatoBookToken", true) as String)
    }

    /**
     * Builds the Retrofit service once; it throws IllegalConfigurationException when no network is
     * configured, before any client is created.
     */
    fun init() {
        val config = EvTechVadConfiguration.getInstance()

        // The network value is also the last path segment of the base URL, so it cannot be blank.
        if (config.network.isNullOrBlank()) throw IllegalConfigurationException(EvTechVadConfiguration::class.java.simpleName)

        // Only request and response lines are logged, so tokens and contact data stay out of the logs
        val interceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // Replaced in every branch of the when, or by the configured url below.
        var baseUrl = ""

        // Any Env value other than the three named here falls to the pre-prod hosts.
        when (config.env) {
            Env.PROD -> {
                paymentBaseUrl = "https://booking.example/"
                baseUrl = "https://booking.example/api/rs"
            }
            Env.RECETTE_1 -> {
                paymentBaseUrl = "https://recette1.booking.example/"
                baseUrl = "https://recette1.booking.example/api/rs/admin.version"
            }
            Env.RECETTE_2 -> {
                paymentBaseUrl = "https://recette2.booking.example/"
                baseUrl = "https://recette2.booking.example/api/rs/admin.version"
            }
            else -> {
                // Pre-prod
                paymentBaseUrl = "https://preprod1.booking.example/"
                baseUrl = "https://preprod1.booking.example/api/rs"
            }
        }

        // A configured address stands for the env's host.
        config.url?.let {
            // The configured url is used as-is for payment and gets "api/rs" appended with no
            // separator, so it must end with a slash; a url ending in "/" yields a baseUrl ending
            // in "/api/rs", and the admin.version suffix of the recette hosts is not applied.
            paymentBaseUrl = it
            baseUrl = "${it}api/rs"
        }

        // The interceptor level chosen above applies to every call made through this client.
        val okHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()

        // Retrofit requires the base URL to end with "/", which the trailing slash guarantees; for
        // network "n" the final base is baseUrl followed by "/n/". The converter uses its own
        // Gson, not the injected one.
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("$baseUrl/${config.network}/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // Each service method returns a Response, so callers read isSuccessful and errorBody
        // themselves instead of catching HTTP errors.
        bookRestService = retrofit.create(EvTechVadBookRestService::class.java)
    }

    /**
     * Changes only the local cart; nothing is sent until addToRemoteCart. It fails on an unknown
     * offer id, an unsaleable product or a product with maxQuantity 0, and otherwise adds a new
     * entry or raises the quantity of the existing one.
     */
    fun addToCart(offerId: String, quantityToAdd: Int): Result<Void> {
        val product = stockedProducts.find { offerId == it.id }

        if (product != null) {
            // isSaleable and maxQuantity are read from the stocked copy of the product, which
            // getOffers already limited to saleable offers.
            if (!(product.isSaleable as Boolean) || product.maxQuantity == 0) {
                return buildFailure(ReturnCode.EV_TECH_VAD_PRODUCT_NOT_SALEABLE)
            }

            val item = cart.find { offerId == it.evTechVadProduct.id }

            if (item == null) {
                cart.add(
                    EvTechVadCartItem(
                        product,
                        quantityToAdd
                    )
                )
            } else {
                // The limit is checked only when merging into an existing entry; with maxQuantity
                // 5 and 3 already in the cart, adding 3 gives 6 > 5, so it fails and the quantity
                // stays 3.
                if (item.quantity + quantityToAdd > item.evTechVadProduct.maxQuantity as Int) {
                    return buildFailure(ReturnCode.EV_TECH_VAD_MAX_QUANTITY_REACHED)
                }

                item.quantity += quantityToAdd
            }

            // Totals are recomputed after every successful change, so cartTotalPrice and
            // cartTotalVat always match the cart.
            updateCartTotalPrices()

            return Result.success()
        } else {
            return buildFailure(ReturnCode.EV_TECH_VAD_WRONG_PRODUCT_ID)
        }
    }

    /**
     * Sends one addItemInBasket request per cart entry, starting at index and recursing to the
     * next one; call it with 0 to push the whole cart. With three entries it sends indexes 0, 1
     * and 2 and succeeds when index + 1 reaches 3. It stops at the first failure, so entries
     * already sent stay in the remote basket.
     */
    suspend fun addToRemoteCart(index: Int): Result<Void> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        try {
            val offer = Offer()
            offer.id = cart[index].evTechVadProduct.id
            val authHeader = getAuthHeader()
            val addItemInBasketRequest = AddItemInBasketRequest()
            addItemInBasketRequest.offer = offer
            addItemInBasketRequest.quantity = cart[index].quantity

            val response =
                bookRestService.addItemInBasket(authHeader, addItemInBasketRequest, cartId, false)
            if (response.isSuccessful) {
                val indexPlusOne = index + 1
                if (indexPlusOne == cart.size) {
                    return Result.success()
                } else {
                    return addToRemoteCart(indexPlusOne)
                }
            } else {
                // The error body is parsed as an array of error entries; only a 400 whose first
                // entry has code 2002 gets its own return code.
                if (response.errorBody() != null) {
                    try {
                        val errorResponse = gson.fromJson(
                            response.errorBody()!!.string(),
                            EvTechVadErrorResponseArray::class.java
                        )
                        if (response.code() == 400) {
                            // 2002: maximum quantity reached
                            if (errorResponse[0].code == 2002) return buildFailure(
                                ReturnCode.EV_TECH_VAD_MAX_QUANTITY_REACHED
                            )
                        }
                        // Any other error status, or a 400 with a different first code, is
                        // reported with the error body attached.
                        return buildFailure(
                            ReturnCode.EV_TECH_VAD_ADD_TO_REMOTE_CART,
                            response.errorBody()
                        )
                    } catch (e: Exception) {
                        // A body that cannot be parsed is reported with the exception message
                        // rather than the raw response.
                        return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, e.message)
                    }
                } else {
                    return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                }
            }
        } catch (throwable: Throwable) {
            // Exceptions thrown by the request or by the casts above are mapped by
            // buildCallFailure.
            return throwable.buildCallFailure()
        }
    }

    /**
     * Opens a new basket on the server and keeps its id in cartId; nothing in the local cart is
     * sent here.
     */
    suspend fun createRemoteCart(): Result<Void> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        try {
            val authHeader = getAuthHeader()
            val response = bookRestService.createBasket(authHeader)

            if (response.isSuccessful) {
                // A missing body or id makes the cast throw, which the outer catch reports as a
                // call failure and leaves cartId unchanged.
                val createBasketResponse = response.body() as CreateBasketResponse?
                cartId = createBasketResponse?.id as String

                return Result.success()
            } else {
                if (response.errorBody() != null) {
                    try {
                        val errorResponse = gson.fromJson(
                            response.errorBody()!!.string(),
                            EvTechVadErrorResponseArray::class.java
                        )

                        // An empty error array falls back to the raw response, so indexing [0] is
                        // only done when an entry exists.
                        if (errorResponse.isNotEmpty()) {
                            return buildFailure(
                                ReturnCode.EV_TECH_VAD_CREATE_REMOTE_CART,
                                errorResponse[0]
                            )
                        } else {
                            return buildFailure(
                                ReturnCode.EV_TECH_VAD_CREATE_REMOTE_CART,
                                response.raw()
                            )
                        }
                    } catch (e: Exception) {
                        // Parse errors are traced for debugging, and the caller still gets the raw
                        // response.
                        DebugTracer.debug(e.message ?: "no message")
                        return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                    }
                } else {
                    return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                }
            }
        } catch (throwable: Throwable) {
            return throwable.buildCallFailure()
        }
    }

    /**
     * Fetches the payment means HTML and returns it wrapped by customPaymentMeanHTML as a full
     * page string, ready to be loaded as one document.
     */
    suspend fun fetchPaymentMeansContent(): Result<String> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        try {
            val authHeader = getAuthHeader()
            val response = bookRestService.paymentMeans(authHeader)

            if (response.isSuccessful) {
                // A null body or a missing paymentMeans field makes the cast throw, which ends in
                // buildCallFailure.
                val content = response.body() as PaymentMeansResponse?
                val html = content?.paymentMeans as String
                val htmlCustom = customPaymentMeanHTML(html)
                return Result.success(htmlCustom)
            } else {
                if (response.errorBody() != null) {
                    try {
                        val errorResponse = gson.fromJson(
                            response.errorBody()!!.string(),
                            EvTechVadErrorResponseArray::class.java
                        )

                        if (errorResponse.isNotEmpty()) {
                            return buildFailure(
                                ReturnCode.EV_TECH_VAD_FETCH_PAYMENT_MEANS_CONTENT,
                                errorResponse[0]
                            )
                        } else {
                            return buildFailure(
                                ReturnCode.EV_TECH_VAD_FETCH_PAYMENT_MEANS_CONTENT,
                                response.raw()
                            )
                        }
                    } catch (e: Exception) {
                        DebugTracer.debug(e.message ?: "no message")
                        return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                    }
                } else {
                    return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                }
            }
        } catch (throwable: Throwable) {
            return throwable.buildCallFailure()
        }
    }

    /**
     * Downloads all offers, keeps only saleable ones sorted by displayOrder and stores them as the
     * product list used by addToCart and removeFromCart.
     */
    suspend fun getOffers(): Result<List<EvTechVadProduct>> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        try {
            val authHeader = getAuthHeader()
            val response = bookRestService.getOffers(authHeader)

            if (response.isSuccessful) {
                // The list is replaced before the body is read, so a body that fails to cast
                // leaves an empty list instead of the previous offers.
                stockedProducts = mutableListOf()

                val responseBody = response.body() as List<EvTechVadProduct>
                responseBody.forEach { offer ->
                    if (offer.isSaleable as Boolean) {
                        stockedProducts.add(offer)
                    }
                }

                // Sorting is ascending by displayOrder and stable, so offers with equal order keep
                // their server order.
                stockedProducts.sortBy { it.displayOrder }

                return Result.success(stockedProducts)
            } else {
                if (response.errorBody() != null) {
                    try {
                        val errorResponse = gson.fromJson(
                            response.errorBody()!!.string(),
                            EvTechVadErrorResponseArray::class.java
                        )

                        if (errorResponse.isNotEmpty()) {
                            return buildFailure(
                                ReturnCode.EV_TECH_VAD_GET_OFFERS,
                                errorResponse[0]
                            )
                        } else {
                            return buildFailure(ReturnCode.EV_TECH_VAD_GET_OFFERS, response.raw())
                        }
                    } catch (e: Exception) {
                        DebugTracer.debug(e.message ?: "no message")
                        return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                    }
                } else {
                    return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                }
            }
        } catch (throwable: Throwable) {
            return throwable.buildCallFailure()
        }
    }

    /**
     * Places the order with the given contact data and a fixed delivery mode and payment mean; no
     * cart id is sent, only the auth header and this body. The request is built outside the try,
     * so only the call and the error handling below are guarded.
     */
    suspend fun launchPayment(email: String?, firstName: String?, lastName: String?): Result<Void> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        val ordersRequest = OrdersRequest()

        val contactInfo = ContactInfo()
        contactInfo.firstName = firstName
        contactInfo.lastName = lastName
        contactInfo.email = email
        // The same email is sent as its own confirmation, so the two fields always match.
        contactInfo.emailConfirmation = email
        ordersRequest.contactInfo = contactInfo

        val deliveryMode = DeliveryMode()
        // Delivery and payment values are fixed literals, the same for every order.
        deliveryMode.type = "M_TICKET_CB2D"
        deliveryMode.label = "M-Ticket"
        deliveryMode.delay = "0"
        deliveryMode.rate = 0
        deliveryMode.tva = 0
        deliveryMode.displayOrder = 1
        deliveryMode.active = true
        deliveryMode.productCode = "0"
        ordersRequest.deliveryMode = deliveryMode

        val paymentMean = PaymentMean()
        paymentMean.label = "Carte Bancaire"
        paymentMean.type = "CB"
        paymentMean.displayOrder = 1
        ordersRequest.paymentMean = paymentMean

        try {
            val authHeader = getAuthHeader()
            val response = bookRestService.orders(authHeader, ordersRequest)

            if (response.isSuccessful) {
                return Result.success()
            } else {
                if (response.errorBody() != null) {
                    try {
                        val paymentErrorResponse = Gson().fromJson(
                            response.errorBody()!!.string(),
                            PaymentErrorResponse::class.java
                        )

                        // A 400 returns EV_TECH_VAD_CART_NOT_VALIDATED with the parsed body only
                        // when the first payment status has code 2000; a null status list throws
                        // and is reported as a parsing failure.
                        if (response.code() == 400) {
                            // 2000: cart not validated
                            if (paymentErrorResponse.paymentStatusList!![0].code == 2000) return buildFailure(
                                ReturnCode.EV_TECH_VAD_CART_NOT_VALIDATED,
                                paymentErrorResponse
                            );
                        }
                        // A 401 maps to EV_TECH_VAD_PAYMENT_TIMEOUT with no details attached.
                        if (response.code() == 401) {
                            return buildFailure(ReturnCode.EV_TECH_VAD_PAYMENT_TIMEOUT)
                        }

                        // Every other error status is also reported as a cart not validated, with
                        // the raw response.
                        return buildFailure(
                            ReturnCode.EV_TECH_VAD_CART_NOT_VALIDATED,
                            response.raw()
                        )
                    } catch (e: Exception) {
                        return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, e.message)
                    }
                } else {
                    return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                }
            }
        } catch (throwable: Throwable) {
            return throwable.buildCallFailure()
        }
    }

    /**
     * Exchanges the stored access token for a book token and saves it under the key that
     * getAuthHeader reads, so it must succeed before any other remote call. The access token is
     * passed as it is stored, not through bearerAuth.
     */
    suspend fun openSession(): Result<Void> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        try {
            val identToken = prefs.getString("sharedPrefsGarlatoAccessToken", true) as String
            val response = bookRestService.sessions(identToken, true, true)

            if (response.isSuccessful) {
                // A missing body or token makes the cast throw, so nothing is saved and the outer
                // catch reports the failure.
                prefs.putString("sharedPrefsGarlatoBookToken", (response.body() as SessionResponse?)?.token as String, true)

                return Result.success()
            } else {
                if (response.errorBody() != null) {
                    try {
                        val errorResponse = Gson().fromJson(
                            response.errorBody()!!.string(),
                            EvTechVadErrorResponseArray::class.java
                        )

                        if (errorResponse.isNotEmpty()) {
                            return buildFailure(
                                ReturnCode.EV_TECH_VAD_OPEN_SESSION,
                                errorResponse[0]
                            )
                        } else {
                            return buildFailure(ReturnCode.EV_TECH_VAD_OPEN_SESSION, response.raw())
                        }
                    } catch (e: Exception) {
                        DebugTracer.debug(e.message ?: "no message")
                        return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                    }
                } else {
                    return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                }
            }
        } catch (throwable: Throwable) {
            return throwable.buildCallFailure()
        }
    }

    /**
     * Lowers the quantity of an entry without going below zero; with 2 in the cart and 5 removed,
     * the quantity becomes 0 and the entry is dropped. An entry missing from the cart or already
     * at 0 gives EV_TECH_VAD_NOT_IN_CART.
     */
    fun removeFromCart(offerId: String, quantityToRemove: Int): Result<Void> {
        val product = stockedProducts.find { offerId == it.id }

        if (product != null) {
            // The same saleable check as addToCart runs first, so an unsaleable product cannot be
            // removed through this method.
            if (!(product.isSaleable as Boolean) || product.maxQuantity == 0) {
                return buildFailure(ReturnCode.EV_TECH_VAD_PRODUCT_NOT_SALEABLE)
            }

            val item = cart.find { offerId == it.evTechVadProduct.id }

            if (item != null && item.quantity != 0) {
                if (item.quantity - quantityToRemove >= 0) {
                    item.quantity -= quantityToRemove
                } else {
                    item.quantity = 0
                }

                // The filtered items are copied back into the same list, so callers that hold the
                // cart reference see the change.
                val remainingItems = cart.filter { it.quantity > 0 }
                cart.clear()
                cart.addAll(remainingItems)

                updateCartTotalPrices()

                return Result.success()
            } else {
                return buildFailure(ReturnCode.EV_TECH_VAD_NOT_IN_CART)
            }
        } else {
            return buildFailure(ReturnCode.EV_TECH_VAD_WRONG_PRODUCT_ID)
        }
    }

    /**
     * Clears the cart and replaces both totals with new price objects, so objects a caller still
     * holds keep their old values.
     */
    fun resetCart() {
        cart.clear()
        cartTotalPrice = null
        cartTotalVat = null
        // With an empty cart this sets both values to 0 and leaves currency as the new object has
        // it.
        updateCartTotalPrices()
    }

    /**
     * Asks the server to validate the basket named by cartId; on success it returns the local cart
     * list, not basket contents from the response.
     */
    suspend fun validateRemoteCart(): Result<List<EvTechVadCartItem>> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        try {
            val authHeader = getAuthHeader()
            val response = bookRestService.validateBasket(authHeader, cartId)

            if (response.isSuccessful) {
                return Result.success(cart)
            } else {
                if (response.errorBody() != null) {
                    try {
                        val errorResponse = gson.fromJson(
                            response.errorBody()!!.string(),
                            EvTechVadErrorResponseArray::class.java
                        )

                        if (errorResponse.isNotEmpty()) {
                            return buildFailure(
                                ReturnCode.EV_TECH_VAD_VALIDATE_REMOTE_CART,
                                errorResponse[0]
                            )
                        } else {
                            return buildFailure(
                                ReturnCode.EV_TECH_VAD_VALIDATE_REMOTE_CART,
                                response.raw()
                            )
                        }
                    } catch (e: Exception) {
                        DebugTracer.debug(e.message ?: "no message")
                        return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                    }
                } else {
                    return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                }
            }
        } catch (throwable: Throwable) {
            return throwable.buildCallFailure()
        }
    }

    /**
     * Wraps the payment HTML fragment in a page that fills the view, then a script removes the
     * body margin, centres the form vertically as a table cell, removes the header image's parent
     * block, the remaining images in centred divs and every br element. The br loop always removes
     * index 0 because getElementsByTagName returns a live list that shrinks as nodes are removed,
     * while querySelectorAll returns a static list that a plain for loop can walk.
     */
    private fun customPaymentMeanHTML(rawHtml: String): String {
        // resizeBankCards fits the image inputs side by side on load and on each resize, using 10
        // px gaps, one gap on each outer side, and a 1.57 ratio. For 3 cards in a 400 px wide body
        // the blank space is (2 + 2) * 10 = 40, each width is (400 - 40) / 3 = 120 and the height
        // is 120 / 1.57, about 76.4; if that height exceeds the body height, the height becomes
        // the body height minus 20 and the width is rederived from it. Only width and right margin
        // are set, and the last card gets no margin.
        return """<HTML lang="fr">
        <BODY>
        <DIV style="height: 100%; width: 100%; display: table;">$rawHtml</DIV>
        </BODY>
        <SCRIPT>
        document.body.style.margin = 0;
        var formElement = document.querySelector('form');
        if (formElement) {
            formElement.style.height = "100%";
            formElement.style.display = "table-cell";
            formElement.style.verticalAlign = "middle";
        }

        var headerTextElement = document.querySelector('div[align="center"] > img[border="0"]');
        if (headerTextElement && headerTextElement.parentElement) {
            headerTextElement.parentElement.outerHTML = "";
        }

        var intervalImagesElements = document.querySelectorAll('div[align="center"] > img');
        if (intervalImagesElements) {
            for (var i = 0; i < intervalImagesElements.length; i++) {
                intervalImagesElements[i].parentNode.removeChild(intervalImagesElements[i]);
            }
        }

        var interlineElements = document.getElementsByTagName('br');
        if (interlineElements) {
            while (interlineElements.length > 0) {
                interlineElements[0].parentNode.removeChild(interlineElements[0]);
            }
        }
        
        function resizeBankCards() {
            var bankCardInputElements = document.querySelectorAll('input[type="IMAGE"]');
            if (bankCardInputElements && bankCardInputElements.length > 0) {
                var interspaceBetweenBankCards = 10;
                var inputAspectRatio = 1.57;
                var totalBlankSpace = ((bankCardInputElements.length - 1) + 2) * interspaceBetweenBankCards;
                var totalWidth = document.body.clientWidth;
                var totalHeight = document.body.clientHeight;
                var bankCardImageComputedWidth = (totalWidth - totalBlankSpace) / bankCardInputElements.length;
                var bankCardImageComputedHeight = bankCardImageComputedWidth / inputAspectRatio;
                if (bankCardImageComputedHeight > totalHeight) {
                    bankCardImageComputedHeight = totalHeight - 20;
                    bankCardImageComputedWidth = inputAspectRatio * bankCardImageComputedHeight;
                }

                for (var i = 0; i < bankCardInputElements.length; i++) {
                    bankCardInputElements[i].style.width = bankCardImageComputedWidth;
                    if (i != bankCardInputElements.length - 1) {
                        bankCardInputElements[i].style.marginRight = interspaceBetweenBankCards;
                    }
                }
            }
        }

        document.addEventListener("DOMContentLoaded", function(event) {
            resizeBankCards();
        });
        window.onresize = function(event) {
            resizeBankCards();
        }
        </SCRIPT>
        </HTML>"""
    }

    /**
     * Sums each item's price and vat into the two totals, creating the price objects only when
     * they are null and updating them in place otherwise. Items priced 12.5 and 7.5 give a total
     * value of 20.0, and an empty cart gives 0.
     */
    private fun updateCartTotalPrices() {
        var totalCartPrice = 0.0f
        var totalCartVat = 0.0f

        cart.forEach { cartItem ->
            totalCartPrice += cartItem.price as Float
            totalCartVat += cartItem.vat as Float
        }

        if (cartTotalPrice == null) {
            cartTotalPrice = EvTechVadPrice()
        }

        if (cartTotalVat == null) {
            cartTotalVat = EvTechVadPrice()
        }

        // The currency is taken from the first item only, and it is left unchanged when the cart
        // is empty.
        if (cart.isNotEmpty()) {
            cartTotalPrice?.currency = cart[0].evTechVadProduct.currency as String
            cartTotalVat?.currency = cart[0].evTechVadProduct.currency as String
        }

        cartTotalPrice?.value = totalCartPrice
        cartTotalVat?.value = totalCartVat
    }

}
