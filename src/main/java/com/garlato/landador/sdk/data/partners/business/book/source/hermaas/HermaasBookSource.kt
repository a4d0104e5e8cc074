/*
 * Sends booking requests to the Hermaas REST API and keeps a local cart of its offers. init picks
 * the API base URL from HermaasConfiguration and builds the Retrofit service; every network method
 * then calls that service with basic auth built from the configured token. getOffers fills the
 * product stock that addToCart and removeFromCart look up, and each cart change recomputes the
 * cart totals. orderBook and orderMaas each send a HermaasOrder and, on success, keep the returned
 * URL in paymentBaseUrl. init must run before any other method, and getOffers must succeed before
 * the cart methods, because the lateinit fields are unset until then.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.service.HermaasBookRestService
import com.garlato.landador.sdk.data.partners.core.ReturnCode.BAD_PARSING_RESPONSE
import com.garlato.landador.sdk.data.partners.core.ReturnCode.HERMAAS_GET_OFFERS
import com.garlato.landador.sdk.data.partners.core.ReturnCode.HERMAAS_GET_ORDERS
import com.garlato.landador.sdk.data.partners.core.ReturnCode.HERMAAS_GET_TICKET_PRICES
import com.garlato.landador.sdk.data.partners.core.ReturnCode.HERMAAS_NOT_IN_CART
import com.garlato.landador.sdk.data.partners.core.ReturnCode.HERMAAS_PURCHASE
import com.garlato.landador.sdk.data.partners.core.ReturnCode.HERMAAS_WRONG_PRODUCT_ID
import com.garlato.landador.sdk.data.partners.core.ReturnCode.NO_NETWORK
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.data.partners.core.buildCallFailure
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.basicAuth
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration.Customer.HELLO_GO
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration.Customer.KNL
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration.Env.CUSTOMER
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration.Env.DEV
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration.Env.PREPROD
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration.Env.PROD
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
 * One shared instance per injector, so the cart, the stock and the payment URL stay the same
 * across every caller.
 */
@Singleton
class HermaasBookSource @Inject constructor(
    private val context: Context,
    private val gson: Gson
) : BaseSource() {

    /**
     * Replaced by a new list on each successful getOffers; the cart methods accept only ids found
     * here.
     */
    private lateinit var stockedProducts: MutableList<HermaasProduct>
    private lateinit var hermaasConfiguration: HermaasConfiguration
    private lateinit var hermaasBookRestService: HermaasBookRestService

    /**
     * Public and mutable; a caller that edits it directly bypasses updateCartTotalPrices, so the
     * totals fall out of step until the next cart call.
     */
    var cart: MutableList<HermaasCartItem> = mutableListOf()
    /**
     * Null until the first cart update; after that it holds the sum of VAT-inclusive prices times
     * quantities.
     */
    var cartTotalPrice: HermaasPrice? = null
    var cartTotalVat: HermaasPrice? = null
    /**
     * Set only by a successful orderBook or orderMaas, from the url in the response body.
     */
    var paymentBaseUrl: String? = null
        private set

    /**
     * Builds the service from the current configuration, so calling it again after the
     * configuration changes rebuilds the client with the new URL.
     */
    fun init() {
        this.hermaasConfiguration = HermaasConfiguration.getInstance()

        // An explicit url in the configuration takes priority; otherwise the customer and env pair
        // selects the URL, and unsupported pairs throw out of init.
        val apiUrl = hermaasConfiguration.url ?: when (hermaasConfiguration.customer) {
            HELLO_GO -> when (hermaasConfiguration.env) {
                // The network value from the configuration becomes a path segment before /api.
                DEV -> "https://dev-a.example:8443/${hermaasConfiguration.network}/api"
                CUSTOMER -> "https://customer-a.example/api"
                PREPROD, PROD -> throw Throwable("${hermaasConfiguration.env} in unavailable")
            }

            KNL -> when (hermaasConfiguration.env) {
                DEV -> "https://dev-b.example:8443/${hermaasConfiguration.network}/api"
                CUSTOMER -> throw Throwable("${hermaasConfiguration.env} in unavailable")
                PREPROD -> "https://preprod-b.example/api"
                PROD -> "https://prod-b.example/api"
            }
        }

        // BODY level logs full request and response bodies, including order emails and journey
        // data.
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            // keep the basic auth credentials out of the logs
            redactHeader("Authorization")
        }
        val okHttpClient = OkHttpClient.Builder().addInterceptor(logging).build()
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("$apiUrl/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        hermaasBookRestService = retrofit.create(HermaasBookRestService::class.java)
    }

    /**
     * Every failed call leaves stockedProducts as it was, so an earlier successful load stays
     * usable.
     */
    suspend fun getOffers(): Result<List<HermaasProduct>> {
        if (context.hasNoNetworkConnectivity()) {
            return buildFailure(NO_NETWORK)
        }

        try {
            // The cast throws if authToken is null, and the catch below turns that into a call
            // failure.
            val products = hermaasBookRestService.products(basicAuth(hermaasConfiguration.authToken as String))
            if (!products.isSuccessful) {
                return buildFailure(HERMAAS_GET_OFFERS, products.raw())
            }
            // A new list is assigned rather than cleared, so a list returned by an earlier call
            // does not change.
            stockedProducts = mutableListOf()
            stockedProducts.addAll(products.body() as List<HermaasProduct>)

            return Result.success(stockedProducts)
        } catch (t: Throwable) {
            return buildCallFailure(t)
        }
    }

    /**
     * Adding an offer already in the cart raises its quantity instead of adding a second line, so
     * each offer id appears once. Example: add id 5 ×2, then id 5 ×3, gives one line with quantity
     * 5.
     */
    fun addToCart(offerId: Int, quantityToAdd: Int): Result<Void> {
        // Looks up the offer in the last getOffers result, so an id the server did not return
        // fails with HERMAAS_WRONG_PRODUCT_ID.
        stockedProducts.firstOrNull { it.id == offerId }?.let { hermaasProduct ->
            cart.firstOrNull { it.hermaasProduct.id == offerId }?.let { cartItem ->
                cartItem.quantity += quantityToAdd
            } ?: run {
                cart.add(HermaasCartItem(hermaasProduct, quantityToAdd))
            }

            updateCartTotalPrices()

            return Result.success()
        } ?: run {
            return buildFailure(HERMAAS_WRONG_PRODUCT_ID)
        }
    }

    /**
     * Removing more than is held clamps the quantity to zero and drops the line. Example: quantity
     * 2, remove 5, gives 0, so the line is filtered out.
     */
    fun removeFromCart(offerId: Int, quantityToRemove: Int): Result<Void> {
        stockedProducts.firstOrNull { it.id == offerId }?.let {
            cart.firstOrNull { it.hermaasProduct.id == offerId }?.let { cartItem ->
                if (cartItem.quantity != 0) {
                    if (cartItem.quantity - quantityToRemove >= 0) {
                        cartItem.quantity -= quantityToRemove
                    } else {
                        cartItem.quantity = 0
                    }

                    // Every line at zero is dropped, not just this one, so the list keeps only
                    // positive quantities.
                    val remainingItems = cart.filter { it.quantity > 0 }
                    // The filtered lines are written back into the same list object, so callers
                    // that hold a reference to cart see the change.
                    cart.clear()
                    cart.addAll(remainingItems)
                    updateCartTotalPrices()

                    return Result.success()
                } else {
                    return buildFailure(HERMAAS_NOT_IN_CART)
                }
            } ?: run {
                return buildFailure(HERMAAS_NOT_IN_CART)
            }
        } ?: run {
            return buildFailure(HERMAAS_WRONG_PRODUCT_ID)
        }
    }

    /**
     * Nulling the totals before the update makes updateCartTotalPrices create fresh HermaasPrice
     * objects at value 0, without a currency.
     */
    fun resetCart() {
        cart.clear()
        cartTotalPrice = null
        cartTotalVat = null
        updateCartTotalPrices()
    }

    /**
     * The total uses the VAT-inclusive price, and the VAT is the gap between vatPrice and price.
     * Example: vatPrice 12.0, price 10.0, quantity 3 gives a total of 36.0 and VAT of 6.0.
     */
    private fun updateCartTotalPrices() {
        var totalPrice = 0.0f
        var totalVat = 0.0f

        cart.forEach {
            // The casts throw if a line lacks vatPrice or price.
            totalPrice += (it.vatPrice as Float) * it.quantity
            totalVat += (it.vatPrice as Float - it.price as Float) * it.quantity
        }

        if (cartTotalPrice == null) {
            cartTotalPrice = HermaasPrice()
        }
        if (cartTotalVat == null) {
            cartTotalVat = HermaasPrice()
        }
        if (cart.isNotEmpty()) {
            // The currency comes from the first line only; an empty cart keeps whatever currency
            // the price objects already hold.
            cartTotalPrice?.currency = cart[0].hermaasProduct.currency as HermaasCurrency
            cartTotalVat?.currency = cart[0].hermaasProduct.currency as HermaasCurrency
        }

        cartTotalPrice?.value = totalPrice
        cartTotalVat?.value = totalVat
    }

    /**
     * Builds the order from the caller's cartItems, not from the local cart, which is used only to
     * look up each product's currency.
     */
    suspend fun orderBook(customerId: Int, email: String, cartItems: List<CartItem>): Result<HermaasPurchasing> {
        if (context.hasNoNetworkConnectivity()) {
            return buildFailure(NO_NETWORK)
        }

        val dummyGuid = ""

        // a booking order carries a ride with empty fields
        val hermaasRide = HermaasRide().apply {
            this.from = dummyGuid
            this.to = dummyGuid
            this.datetimeDeparture = dummyGuid
            this.datetimeArrival = dummyGuid
            this.passengerCount = dummyGuid
        }

        // Items with a null product are logged and skipped.
        val productsItemList = mutableListOf<HermaasProduct>()
        cartItems.forEach { cartItem ->
            cartItem.product?.let {
                productsItemList.add(HermaasProduct().apply {
                    // Throws if the product id is missing or does not parse as an Int, and this
                    // happens before the try, so the exception reaches the caller.
                    id = it.id?.toInt() as Int
                    // Gets null when the id is not in the local cart.
                    currency = cart.firstOrNull { line -> line.hermaasProduct.id == id }?.currency
                    vatPrice = cartItem.price
                    vat = cartItem.vat
                    quantity = cartItem.quantity
                })
            } ?: DebugTracer.error("product is null for $cartItem")
        }

        val hermaasOrder = HermaasOrder().apply {
            this.email = email
            this.customerId = customerId
            this.ride = hermaasRide
            this.details = productsItemList
            // Takes the first item's currency, so at least one cartItem must carry a product;
            // first() throws on an empty list, outside the try.
            this.currency = productsItemList.first().currency
        }

        try {
            val call = hermaasBookRestService.order(basicAuth(hermaasConfiguration.authToken as String), hermaasOrder)
            if (!call.isSuccessful) {
                return buildFailure(HERMAAS_PURCHASE, call.raw())
            }

            call.body()?.let {
                // A success response counts only if it carries a payment URL; a blank one is
                // reported as BAD_PARSING_RESPONSE.
                if (it.url.isNullOrBlank()) {
                    return buildFailure(BAD_PARSING_RESPONSE, call.raw())
                }

                paymentBaseUrl = it.url
                return Result.success(it)

            } ?: run {
                return buildFailure(BAD_PARSING_RESPONSE, call.raw())
            }
        } catch (t: Throwable) {
            return buildCallFailure(t)
        }
    }

    /**
     * emailOrJourney is parsed as a journey JSON document; the raw text is also sent along with
     * the order.
     */
    suspend fun orderMaas(
        customerId: Int,
        emailOrJourney: String
    ): Result<HermaasPurchasing> {
        if (context.hasNoNetworkConnectivity()) {
            return buildFailure(NO_NETWORK)
        }

        val hermaasLandador: HermaasLandador
        try {
            // Invalid JSON returns BAD_PARSING_RESPONSE instead of throwing.
            hermaasLandador = gson.fromJson(emailOrJourney, HermaasLandador::class.java)
        } catch (e: Exception) {
            DebugTracer.debug(e.message ?: "no message")
            return buildFailure(BAD_PARSING_RESPONSE)
        }

        // Uses only the first journey; a missing or empty journey or section list throws here,
        // outside any try.
        val landadorJourney = (hermaasLandador.journeyList as List<HermaasJourney>)[0]
        val landadorSectionList = landadorJourney.sectionList as List<HermaasSection>

        val hermaasRide = HermaasRide().apply {
            // The ride runs from the first section's start to the last section's end. Example:
            // sections A→B and B→C give a ride from A to C.
            this.from = landadorSectionList[0].from?.name
            this.to = landadorSectionList[landadorSectionList.size - 1].to?.name
            this.datetimeDeparture = landadorJourney.departureDateTime
            this.datetimeArrival = landadorJourney.arrivalDateTime
            // The passenger count is always sent as one.
            this.passengerCount = "1"
        }

        // one product per distinct ticket id
        val hermaasProductList = mutableListOf<HermaasProduct>()
        (hermaasLandador.ticketList as List<HermaasProduct>).forEach { landadorTicket ->
            if (hermaasProductList.none { it.ticketId == landadorTicket.ticketId }) {
                hermaasProductList.add(HermaasProduct().apply {
                    id = landadorTicket.id
                    supplierData = landadorTicket.supplierData
                    ticketId = landadorTicket.ticketId
                    price = landadorTicket.price
                    vatPrice = landadorTicket.vatPrice
                    vat = landadorTicket.vat
                    quantity = landadorTicket.quantity
                    // New geo objects are built in every case, so a ticket with no geoInfo still
                    // sends departure and arrival objects whose fields are all null.
                    geoInfo = HermaasGeoInfo().apply {
                        departure = HermaasGeoInfoPlace().apply {
                            name = landadorTicket.geoInfo?.departure?.name
                            coord = HermaasCoord().apply {
                                lat = landadorTicket.geoInfo?.departure?.coord?.lat
                                lon = landadorTicket.geoInfo?.departure?.coord?.lon
                            }
                            label = landadorTicket.geoInfo?.departure?.label
                            gtfsStopCode = landadorTicket.geoInfo?.departure?.gtfsStopCode
                        }
                        arrival = HermaasGeoInfoPlace().apply {
                            name = landadorTicket.geoInfo?.arrival?.name
                            coord = HermaasCoord().apply {
                                lat = landadorTicket.geoInfo?.arrival?.coord?.lat
                                lon = landadorTicket.geoInfo?.arrival?.coord?.lon
                            }
                            label = landadorTicket.geoInfo?.arrival?.label
                            gtfsStopCode = landadorTicket.geoInfo?.arrival?.gtfsStopCode
                        }
                    }
                })
            }
        }

        val hermaasOrder = HermaasOrder().apply {
            this.customerId = customerId
            this.ride = hermaasRide
            this.details = hermaasProductList
            // strip line breaks and their indentation from the journey JSON
            this.landador = "\n\\s*".toRegex().replace(emailOrJourney, "")
        }

        try {
            val call = hermaasBookRestService.order(basicAuth(hermaasConfiguration.authToken as String), hermaasOrder)
            if (!call.isSuccessful) {
                return buildFailure(HERMAAS_PURCHASE, call.raw())
            }

            call.body()?.let {
                if (it.url.isNullOrBlank()) {
                    return buildFailure(BAD_PARSING_RESPONSE, call.raw())
                }

                paymentBaseUrl = it.url
                return Result.success(it)

            } ?: run {
                return buildFailure(BAD_PARSING_RESPONSE, call.raw())
            }
        } catch (t: Throwable) {
            return buildCallFailure(t)
        }
    }

    /**
     * Null date bounds are passed through to the service unchanged.
     */
    suspend fun getOrders(customerId: String, minDepartureDate: String?, maxDepartureDate: String?): Result<List<HermaasOrder>> {
        if (context.hasNoNetworkConnectivity()) {
            return buildFailure(NO_NETWORK)
        }

        try {
            val call = hermaasBookRestService.ordersByCustomerAndDate(
                basicAuth(hermaasConfiguration.authToken as String),
                customerId,
                minDepartureDate,
                maxDepartureDate
            )
            if (!call.isSuccessful) {
                return buildFailure(HERMAAS_GET_ORDERS, call.raw())
            }

            // A success response with no body is reported as BAD_PARSING_RESPONSE instead of an
            // empty list.
            call.body()?.let {
                return Result.success(it)
            } ?: run {
                return buildFailure(BAD_PARSING_RESPONSE, call.raw())
            }
        } catch (t: Throwable) {
            return buildCallFailure(t)
        }
    }

    suspend fun getTicketPrices(ticketsList: String): Result<List<HermaasProduct>> {
        if (context.hasNoNetworkConnectivity()) {
            return buildFailure(NO_NETWORK)
        }

        val hermaasGetPriceList: List<HermaasGetPrice>
        try {
            // The TypeToken keeps the List element type, which Gson cannot get from List::class
            // alone.
            val gsonTypeToken = object : TypeToken<List<HermaasGetPrice>>() {}.type
            hermaasGetPriceList = gson.fromJson(ticketsList, gsonTypeToken)
        } catch (e: Exception) {
            DebugTracer.debug(e.message ?: "no message")
            return buildFailure(BAD_PARSING_RESPONSE)
        }

        try {
            val call = hermaasBookRestService.productPrices(basicAuth(hermaasConfiguration.authToken as String),
                hermaasGetPriceList)
            if (!call.isSuccessful) {
                return buildFailure(HERMAAS_GET_TICKET_PRICES, call.raw())
            }

            // The body is not checked for null; a null body makes the cast throw, which the catch
            // turns into a call failure.
            return Result.success(call.body() as List<HermaasProduct>)
        } catch (t: Throwable) {
            return buildCallFailure(t)
        }
    }
}
