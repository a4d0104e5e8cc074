/*
 * Chooses and constructs the booking workflow object for one partner customer, one factory method
 * per booking step (offers, cart edits, totals, validation, payment URL, purchase, orders, ticket
 * prices, service binding). Some methods accept optional customers of three partner families (CCM,
 * EvTechVad, Hermaas) and test them in that fixed order, so the first match wins. The other
 * methods take one required customer and switch over its enum exhaustively. Each call builds a new
 * workflow and hands it the injected sources and mappers, so every workflow a caller gets shares
 * the same source and mapper instances. A customer with no implementation for a step ends in
 * NoWorkflowForCustomerException instead of a null result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import android.content.Context

import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.OfferDetailsMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PriceMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PurchasingMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.CartItemMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PriceMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.ProductMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PurchasingMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.CartItemMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.GetOrdersMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PriceMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.ProductMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasingMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.hellogo.GetOrdersHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.hellogo.GetTicketPricesHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.hellogo.PaymentBaseUrlHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.hellogo.PurchaseHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.AddToCartCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.BindBookServiceCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.BookServiceIsBoundCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.CartCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.CartTotalPriceCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.CartTotalVatCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.DropCartCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.EditInCartCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.GetOffersCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.HasOffersTimedOutWorkCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.OfferDetailsCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.PaymentBaseUrlCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.PurchaseCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.RemoveFromCartCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.ResetShopDataCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.UnbindBookServiceCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix.ValidateCartCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.AddToCartHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.CartHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.CartTotalPriceHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.CartTotalVatHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.DropCartHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.GetOffersHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.PaymentBaseUrlHermaas as KnlPaymentBaseUrlHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.PurchaseHermaas as KnlPurchaseHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.RemoveFromCartHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.knl.ValidateCartHermaas
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.AddToCartEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.CartEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.CartTotalPriceEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.CartTotalVatEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.DropCartEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.GetOffersEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.PaymentBaseUrlEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.PurchaseEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.RemoveFromCartEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.workflow.tao.ValidateCartEvTechVad
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.core.NoWorkflowForCustomerException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state of its own beyond the injected collaborators; each one is passed on to the
 * workflows that need it. Several are used in only a few branches: context goes only to
 * GetOrdersHermaas; gson goes to GetOrdersHermaas and GetTicketPricesHermaas; justrideTicketSource
 * goes to the TAO and KNL purchase workflows; hofundAccountSource goes to the KNL offer and
 * purchase workflows. Removing a parameter here means checking every branch that forwards it.
 */
@Singleton
class BookWorkflowFactory @Inject constructor(
    private val context: Context,
    private val gson: Gson,
    private val hermaasBookSource: HermaasBookSource,
    private val hofundAccountSource: HofundAccountSource,
    private val monCompteAccountSource: MonCompteAccountSource,
    private val ccmBookSource: CcmBookSource,
    private val evTechVadBookSource: EvTechVadBookSource,
    private val justrideTicketSource: JustrideTicketSource,
    private val getOfferMapperCcm: GetOfferMapperCcm,
    private val offerDetailsMapperCcm: OfferDetailsMapperCcm,
    private val priceMapperCcm: PriceMapperCcm,
    private val purchasingMapperCcm: PurchasingMapperCcm,
    private val updateCartMapperCcm: UpdateCartMapperCcm,
    private val cartItemMapperEvTechVad: CartItemMapperEvTechVad,
    private val priceMapperEvTechVad: PriceMapperEvTechVad,
    private val productMapperEvTechVad: ProductMapperEvTechVad,
    private val purchasingMapperEvTechVad: PurchasingMapperEvTechVad,
    private val cartItemMapperHermaas: CartItemMapperHermaas,
    private val getOrdersMapperHermaas: GetOrdersMapperHermaas,
    private val productMapperHermaas: ProductMapperHermaas,
    private val priceMapperHermaas: PriceMapperHermaas,
    private val purchasingMapperHermaas: PurchasingMapperHermaas
) {

    /**
     * All three customers default to null, so the caller sets only the family it belongs to. The
     * checks run CCM, then EvTechVad, then Hermaas: addToCart(ccmCustomer = QUALANIX,
     * hermaasCustomer = KNL) returns AddToCartCcm and ignores KNL. addToCart() with no arguments,
     * or with hermaasCustomer = HELLO_GO, reaches the else branch and throws.
     */
    fun addToCart(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): AddToCartWorkflow = when {
        // The CCM add, edit and remove workflows are the three that receive both getOfferMapperCcm
        // and updateCartMapperCcm, and they receive the same two instances.
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            AddToCartCcm(
                ccmBookSource = ccmBookSource,
                getOfferMapperCcm = getOfferMapperCcm,
                updateCartMapperCcm = updateCartMapperCcm
            )
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            AddToCartEvTechVad(
                evTechVadBookSource = evTechVadBookSource
            )
        // KNL is the only Hermaas customer handled here; a HELLO_GO caller gets the exception, not
        // a workflow.
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            AddToCartHermaas(
                hermaasBookSource = hermaasBookSource
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * This when has no else branch, so it compiles only while QUALANIX is the only
     * CcmConfiguration.Customer constant. Adding a constant makes each such CCM-only method fail
     * to build until the new case is handled.
     */
    fun bindBookService(
        ccmCustomer: CcmConfiguration.Customer
    ): BindBookServiceWorkflow = when (ccmCustomer) {
        CcmConfiguration.Customer.QUALANIX ->
            BindBookServiceCcm(
                ccmBookSource = ccmBookSource
            )
    }

    /**
     * Uses the same exhaustive, CCM-only pattern as bindBookService, so it has no exception path:
     * any non-null CcmConfiguration.Customer yields a workflow.
     */
    fun bookServiceIsBound(
        ccmCustomer: CcmConfiguration.Customer
    ): BookServiceIsBoundWorkflow = when (ccmCustomer) {
        CcmConfiguration.Customer.QUALANIX ->
            BookServiceIsBoundCcm(
                ccmBookSource = ccmBookSource
            )
    }

    /**
     * Same ordered null-or-match dispatch as addToCart. Passing a customer that matches no branch
     * (for example HELLO_GO) throws rather than returning an empty cart.
     */
    fun cart(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): CartWorkflow = when {
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            CartCcm(
                ccmBookSource = ccmBookSource
            )
        // The constructor parameter is named cartMapperEvTechVad, but the value passed is the
        // shared cartItemMapperEvTechVad, which validateCart also uses for TAO.
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            CartEvTechVad(
                evTechVadBookSource = evTechVadBookSource,
                cartMapperEvTechVad = cartItemMapperEvTechVad
            )
        // The KNL cart and validateCart workflows receive the same cartItemMapperHermaas instance.
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            CartHermaas(
                hermaasBookSource = hermaasBookSource,
                cartItemMapperHermaas = cartItemMapperHermaas
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * For CCM the total is built from priceMapperCcm alone, while the TAO and KNL branches also
     * receive their partner's book source.
     */
    fun cartTotalPrice(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): CartTotalPriceWorkflow = when {
        // No CCM source is passed, so the workflow constructed here has no access to ccmBookSource
        // through this call.
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            CartTotalPriceCcm(
                priceMapperCcm = priceMapperCcm
            )
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            CartTotalPriceEvTechVad(
                evTechVadBookSource = evTechVadBookSource,
                priceMapperEvTechVad = priceMapperEvTechVad
            )
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            CartTotalPriceHermaas(
                hermaasBookSource = hermaasBookSource,
                priceMapperHermaas = priceMapperHermaas
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Follows the same branch order and the same collaborators as cartTotalPrice, including the
     * CCM branch that gets only priceMapperCcm.
     */
    fun cartTotalVat(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): CartTotalVatWorkflow = when {
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            CartTotalVatCcm(
                priceMapperCcm = priceMapperCcm
            )
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            CartTotalVatEvTechVad(
                evTechVadBookSource = evTechVadBookSource,
                priceMapperEvTechVad = priceMapperEvTechVad
            )
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            CartTotalVatHermaas(
                hermaasBookSource = hermaasBookSource,
                priceMapperHermaas = priceMapperHermaas
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Each branch passes only its partner's book source; unmatched or all-null input throws
     * NoWorkflowForCustomerException.
     */
    fun dropCart(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): DropCartWorkflow = when {
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            DropCartCcm(
                ccmBookSource = ccmBookSource
            )
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            DropCartEvTechVad(
                evTechVadBookSource = evTechVadBookSource
            )
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            DropCartHermaas(
                hermaasBookSource = hermaasBookSource
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * This method is CCM-only and exhaustive, with no EvTechVad or Hermaas counterpart. It is
     * built from the same three collaborators as AddToCartCcm and RemoveFromCartCcm.
     */
    fun editInCart(
        ccmCustomer: CcmConfiguration.Customer
    ): EditInCartWorkflow = when (ccmCustomer) {
        CcmConfiguration.Customer.QUALANIX ->
            EditInCartCcm(
                ccmBookSource = ccmBookSource,
                getOfferMapperCcm = getOfferMapperCcm,
                updateCartMapperCcm = updateCartMapperCcm
            )
    }

    /**
     * Each branch pairs a book source with an account source: monCompteAccountSource for QUALANIX
     * and TAO, hofundAccountSource for KNL. Dispatch order and the throw on no match are the same
     * as addToCart.
     */
    fun getOffers(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): GetOffersWorkflow = when {
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            GetOffersCcm(
                ccmBookSource = ccmBookSource,
                monCompteAccountSource = monCompteAccountSource,
                getOfferMapperCcm = getOfferMapperCcm
            )
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            GetOffersEvTechVad(
                evTechVadBookSource = evTechVadBookSource,
                monCompteAccountSource = monCompteAccountSource,
                productMapperEvTechVad = productMapperEvTechVad
            )
        // This branch is the only getOffers branch that receives hofundAccountSource instead of
        // monCompteAccountSource.
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            GetOffersHermaas(
                hermaasBookSource = hermaasBookSource,
                hofundAccountSource = hofundAccountSource,
                productMapperHermaas = productMapperHermaas
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * The when over the Hermaas enum has no else and covers HELLO_GO and KNL, so it compiles only
     * while those are its only constants; this also holds for getTicketPrices. Only HELLO_GO has
     * an orders workflow.
     */
    fun getOrders(
        hermaasCustomer: HermaasConfiguration.Customer
    ): GetOrdersWorkflow = when (hermaasCustomer) {
        HermaasConfiguration.Customer.HELLO_GO ->
            GetOrdersHermaas(
                hermaasBookSource = hermaasBookSource,
                getOrdersMapperHermaas = getOrdersMapperHermaas,
                context = context,
                gson = gson
            )
        // KNL is listed explicitly so the when stays exhaustive; getOrders(KNL) always throws.
        HermaasConfiguration.Customer.KNL -> throw NoWorkflowForCustomerException()
    }

    /**
     * Mirrors getOrders: HELLO_GO gets a workflow built with the shared gson, and KNL throws.
     */
    fun getTicketPrices(
        hermaasCustomer: HermaasConfiguration.Customer
    ): GetTicketPricesWorkflow = when (hermaasCustomer) {
        HermaasConfiguration.Customer.HELLO_GO ->
            GetTicketPricesHermaas(
                hermaasBookSource = hermaasBookSource,
                gson = gson
            )
        HermaasConfiguration.Customer.KNL -> throw NoWorkflowForCustomerException()
    }

    /**
     * Always returns a workflow for the single CCM customer. The constructed class is
     * HasOffersTimedOutWorkCcm, not a name ending in Workflow.
     */
    fun hasOffersTimedOut(
        ccmCustomer: CcmConfiguration.Customer
    ): HasOffersTimedOutWorkflow = when (ccmCustomer) {
        CcmConfiguration.Customer.QUALANIX ->
            HasOffersTimedOutWorkCcm(
                ccmBookSource = ccmBookSource
            )
    }

    /**
     * This method is CCM-only and exhaustive. It is the only place offerDetailsMapperCcm is used.
     */
    fun offerDetails(
        ccmCustomer: CcmConfiguration.Customer
    ): OfferDetailsWorkflow = when (ccmCustomer) {
        CcmConfiguration.Customer.QUALANIX ->
            OfferDetailsCcm(
                ccmBookSource = ccmBookSource,
                offerDetailsMapperCcm = offerDetailsMapperCcm
            )
    }

    /**
     * This method and purchase are the only optional-customer methods that handle both Hermaas
     * customers. HELLO_GO is checked before KNL, but a single enum value can match only one of
     * them, so their order does not change the result.
     */
    fun paymentBaseUrl(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): PaymentBaseUrlWorkflow = when {
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            PaymentBaseUrlCcm(
                ccmBookSource = ccmBookSource
            )
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            PaymentBaseUrlEvTechVad(
                evTechVadBookSource = evTechVadBookSource
            )
        // PaymentBaseUrlHermaas here is the hellogo class; the knl class with the same simple name
        // is imported under the KnlPaymentBaseUrlHermaas alias to avoid the clash.
        hermaasCustomer == HermaasConfiguration.Customer.HELLO_GO ->
            PaymentBaseUrlHermaas(
                hermaasBookSource = hermaasBookSource
            )
        // The aliased knl implementation gets the same hermaasBookSource instance as the HELLO_GO
        // branch.
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            KnlPaymentBaseUrlHermaas(
                hermaasBookSource = hermaasBookSource
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * The branch order decides precedence when more than one customer is given. For example,
     * purchase(evTechVadCustomer = TAO, hermaasCustomer = HELLO_GO) returns PurchaseEvTechVad. No
     * matching customer throws.
     */
    fun purchase(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): PurchaseWorkflow = when {
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            PurchaseCcm(
                ccmBookSource = ccmBookSource,
                purchasingMapperCcm = purchasingMapperCcm
            )
        // TAO purchase is given three sources (book, Justride ticket and MonCompte account) plus
        // its purchasing mapper.
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            PurchaseEvTechVad(
                evTechVadBookSource = evTechVadBookSource,
                justrideTicketSource = justrideTicketSource,
                monCompteAccountSource = monCompteAccountSource,
                purchasingMapperEvTechVad = purchasingMapperEvTechVad
            )
        // The HELLO_GO purchase gets only the book source and the mapper, while the KNL purchase
        // below also gets the ticket and Hofund account sources.
        hermaasCustomer == HermaasConfiguration.Customer.HELLO_GO ->
            PurchaseHermaas(
                hermaasBookSource = hermaasBookSource,
                purchasingMapperHermaas = purchasingMapperHermaas
            )
        // The KnlPurchaseHermaas alias separates the knl class from the hellogo PurchaseHermaas.
        // Both receive the same purchasingMapperHermaas instance.
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            KnlPurchaseHermaas(
                hermaasBookSource = hermaasBookSource,
                justrideTicketSource = justrideTicketSource,
                hofundAccountSource = hofundAccountSource,
                purchasingMapperHermaas = purchasingMapperHermaas
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Same ordered dispatch as addToCart. Only the CCM branch needs the offer and cart-update
     * mappers; TAO and KNL get just their book source.
     */
    fun removeFromCart(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): RemoveFromCartWorkflow = when {
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            RemoveFromCartCcm(
                ccmBookSource = ccmBookSource,
                getOfferMapperCcm = getOfferMapperCcm,
                updateCartMapperCcm = updateCartMapperCcm
            )
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            RemoveFromCartEvTechVad(
                evTechVadBookSource = evTechVadBookSource
            )
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            RemoveFromCartHermaas(
                hermaasBookSource = hermaasBookSource
            )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * This method is CCM-only and exhaustive, so it never throws for a non-null customer.
     */
    fun resetShopData(
        ccmCustomer: CcmConfiguration.Customer
    ): ResetShopDataWorkflow = when (ccmCustomer) {
        CcmConfiguration.Customer.QUALANIX ->
            ResetShopDataCcm(
                ccmBookSource = ccmBookSource
            )
    }
    
    /**
     * This is the counterpart of bindBookService and is built from the same ccmBookSource
     * instance, so both act on one shared source.
     */
    fun unbindBookService(
        ccmCustomer: CcmConfiguration.Customer
    ): UnbindBookServiceWorkflow = when (ccmCustomer) {
        CcmConfiguration.Customer.QUALANIX ->
            UnbindBookServiceCcm(
                ccmBookSource = ccmBookSource
            )
    }
    
    /**
     * Only the TAO branch combines a book source with an account source and a cart-item mapper.
     * Unmatched input, including HELLO_GO, throws.
     */
    fun validateCart(
        ccmCustomer: CcmConfiguration.Customer? = null,
        evTechVadCustomer: EvTechVadConfiguration.Customer? = null,
        hermaasCustomer: HermaasConfiguration.Customer? = null
    ): ValidateCartWorkflow = when {
        ccmCustomer == CcmConfiguration.Customer.QUALANIX ->
            ValidateCartCcm(
                ccmBookSource = ccmBookSource
            )
        evTechVadCustomer == EvTechVadConfiguration.Customer.TAO ->
            ValidateCartEvTechVad(
                evTechVadBookSource = evTechVadBookSource,
                monCompteAccountSource = monCompteAccountSource,
                cartItemMapperEvTechVad = cartItemMapperEvTechVad
            )
        // KNL is the only Hermaas customer with cart validation; HELLO_GO falls through to the
        // exception.
        hermaasCustomer == HermaasConfiguration.Customer.KNL ->
            ValidateCartHermaas(
                hermaasBookSource = hermaasBookSource,
                cartItemMapperHermaas = cartItemMapperHermaas
            )
        else -> throw NoWorkflowForCustomerException()
    }
}
