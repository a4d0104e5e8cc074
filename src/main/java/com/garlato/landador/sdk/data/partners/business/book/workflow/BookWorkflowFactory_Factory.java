/*
 * Builds BookWorkflowFactory objects from twenty-two providers, following Dagger's Factory
 * contract. The providers come in through the constructor or the static create and are kept in
 * final fields. They are only read when get is called; get then takes one value from each and
 * hands the values, in a fixed order, to newInstance, which calls the BookWorkflowFactory
 * constructor. The values are the Android Context and Gson, the Hermaas, Ccm and EvTechVad book
 * sources, the Hofund and MonCompte account sources, the Justride ticket source, and the mappers
 * for each of the three book partners.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow;

import android.content.Context;
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource;
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.OfferDetailsMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PriceMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PurchasingMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.CartItemMapperEvTechVad;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PriceMapperEvTechVad;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.ProductMapperEvTechVad;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PurchasingMapperEvTechVad;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.CartItemMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.GetOrdersMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PriceMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.ProductMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasingMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource;
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource;
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource;
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookWorkflowFactory_Factory implements Factory<BookWorkflowFactory> {
  /**
   * Shared plumbing, passed first to the constructor. get reads a Context and a Gson on every
   * call, so the scope of these providers decides whether each built factory shares them.
   */
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;
  /**
   * Booking source for Hermaas. Like every provider here, it is not touched until get runs, so
   * building this Factory does not build the source.
   */
  private final Provider<HermaasBookSource> hermaasBookSourceProvider;
  /**
   * The two account sources, resolved by get after the Hermaas book source and before the Ccm one,
   * matching their constructor positions.
   */
  private final Provider<HofundAccountSource> hofundAccountSourceProvider;
  private final Provider<MonCompteAccountSource> monCompteAccountSourceProvider;
  private final Provider<CcmBookSource> ccmBookSourceProvider;
  private final Provider<EvTechVadBookSource> evTechVadBookSourceProvider;
  /**
   * The only provider here from the ticket package. It closes the block of sources before the
   * mapper providers start.
   */
  private final Provider<JustrideTicketSource> justrideTicketSourceProvider;
  /**
   * Five mappers from the ccm mapper package, in the same order as they appear in newInstance.
   */
  private final Provider<GetOfferMapperCcm> getOfferMapperCcmProvider;
  private final Provider<OfferDetailsMapperCcm> offerDetailsMapperCcmProvider;
  private final Provider<PriceMapperCcm> priceMapperCcmProvider;
  private final Provider<PurchasingMapperCcm> purchasingMapperCcmProvider;
  private final Provider<UpdateCartMapperCcm> updateCartMapperCcmProvider;
  /**
   * Four mappers from the evtechvad package: cart item, price, product and purchasing.
   */
  private final Provider<CartItemMapperEvTechVad> cartItemMapperEvTechVadProvider;
  private final Provider<PriceMapperEvTechVad> priceMapperEvTechVadProvider;
  private final Provider<ProductMapperEvTechVad> productMapperEvTechVadProvider;
  private final Provider<PurchasingMapperEvTechVad> purchasingMapperEvTechVadProvider;
  /**
   * Five mappers from the hermaas package, forming the last block of every argument list.
   * purchasingMapperHermaasProvider is always the final argument.
   */
  private final Provider<CartItemMapperHermaas> cartItemMapperHermaasProvider;
  private final Provider<GetOrdersMapperHermaas> getOrdersMapperHermaasProvider;
  private final Provider<ProductMapperHermaas> productMapperHermaasProvider;
  private final Provider<PriceMapperHermaas> priceMapperHermaasProvider;
  private final Provider<PurchasingMapperHermaas> purchasingMapperHermaasProvider;

  /**
   * Stores each provider without calling it or checking it for null, so a null provider only fails
   * later, inside get. Each of the 22 parameters has a distinct type, so reordering them in the
   * constructor, create, newInstance or the call in get fails to compile instead of wiring the
   * wrong value.
   */
  public BookWorkflowFactory_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<HermaasBookSource> hermaasBookSourceProvider, Provider<HofundAccountSource> hofundAccountSourceProvider, Provider<MonCompteAccountSource> monCompteAccountSourceProvider, Provider<CcmBookSource> ccmBookSourceProvider, Provider<EvTechVadBookSource> evTechVadBookSourceProvider, Provider<JustrideTicketSource> justrideTicketSourceProvider, Provider<GetOfferMapperCcm> getOfferMapperCcmProvider, Provider<OfferDetailsMapperCcm> offerDetailsMapperCcmProvider, Provider<PriceMapperCcm> priceMapperCcmProvider, Provider<PurchasingMapperCcm> purchasingMapperCcmProvider, Provider<UpdateCartMapperCcm> updateCartMapperCcmProvider, Provider<CartItemMapperEvTechVad> cartItemMapperEvTechVadProvider, Provider<PriceMapperEvTechVad> priceMapperEvTechVadProvider, Provider<ProductMapperEvTechVad> productMapperEvTechVadProvider, Provider<PurchasingMapperEvTechVad> purchasingMapperEvTechVadProvider, Provider<CartItemMapperHermaas> cartItemMapperHermaasProvider, Provider<GetOrdersMapperHermaas> getOrdersMapperHermaasProvider, Provider<ProductMapperHermaas> productMapperHermaasProvider, Provider<PriceMapperHermaas> priceMapperHermaasProvider, Provider<PurchasingMapperHermaas> purchasingMapperHermaasProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.hermaasBookSourceProvider = hermaasBookSourceProvider;
    this.hofundAccountSourceProvider = hofundAccountSourceProvider;
    this.monCompteAccountSourceProvider = monCompteAccountSourceProvider;
    this.ccmBookSourceProvider = ccmBookSourceProvider;
    this.evTechVadBookSourceProvider = evTechVadBookSourceProvider;
    this.justrideTicketSourceProvider = justrideTicketSourceProvider;
    this.getOfferMapperCcmProvider = getOfferMapperCcmProvider;
    this.offerDetailsMapperCcmProvider = offerDetailsMapperCcmProvider;
    this.priceMapperCcmProvider = priceMapperCcmProvider;
    this.purchasingMapperCcmProvider = purchasingMapperCcmProvider;
    this.updateCartMapperCcmProvider = updateCartMapperCcmProvider;
    this.cartItemMapperEvTechVadProvider = cartItemMapperEvTechVadProvider;
    this.priceMapperEvTechVadProvider = priceMapperEvTechVadProvider;
    this.productMapperEvTechVadProvider = productMapperEvTechVadProvider;
    this.purchasingMapperEvTechVadProvider = purchasingMapperEvTechVadProvider;
    this.cartItemMapperHermaasProvider = cartItemMapperHermaasProvider;
    this.getOrdersMapperHermaasProvider = getOrdersMapperHermaasProvider;
    this.productMapperHermaasProvider = productMapperHermaasProvider;
    this.priceMapperHermaasProvider = priceMapperHermaasProvider;
    this.purchasingMapperHermaasProvider = purchasingMapperHermaasProvider;
  }

  /**
   * Builds a fresh BookWorkflowFactory on each call. Nothing is cached here, so two calls give two
   * distinct objects, each with its own round of provider lookups.
   */
  @Override
  public BookWorkflowFactory get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order,
    // from contextProvider to purchasingMapperHermaasProvider. If any get throws, the exception
    // leaves this method, the values already fetched are dropped and no factory is returned. A
    // provider that returns null passes that null straight to the constructor.
    return newInstance(contextProvider.get(), gsonProvider.get(), hermaasBookSourceProvider.get(), hofundAccountSourceProvider.get(), monCompteAccountSourceProvider.get(), ccmBookSourceProvider.get(), evTechVadBookSourceProvider.get(), justrideTicketSourceProvider.get(), getOfferMapperCcmProvider.get(), offerDetailsMapperCcmProvider.get(), priceMapperCcmProvider.get(), purchasingMapperCcmProvider.get(), updateCartMapperCcmProvider.get(), cartItemMapperEvTechVadProvider.get(), priceMapperEvTechVadProvider.get(), productMapperEvTechVadProvider.get(), purchasingMapperEvTechVadProvider.get(), cartItemMapperHermaasProvider.get(), getOrdersMapperHermaasProvider.get(), productMapperHermaasProvider.get(), priceMapperHermaasProvider.get(), purchasingMapperHermaasProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the 22 providers in the same order. It
   * returns a new Factory that has not fetched anything yet.
   */
  public static BookWorkflowFactory_Factory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<HermaasBookSource> hermaasBookSourceProvider, Provider<HofundAccountSource> hofundAccountSourceProvider, Provider<MonCompteAccountSource> monCompteAccountSourceProvider, Provider<CcmBookSource> ccmBookSourceProvider, Provider<EvTechVadBookSource> evTechVadBookSourceProvider, Provider<JustrideTicketSource> justrideTicketSourceProvider, Provider<GetOfferMapperCcm> getOfferMapperCcmProvider, Provider<OfferDetailsMapperCcm> offerDetailsMapperCcmProvider, Provider<PriceMapperCcm> priceMapperCcmProvider, Provider<PurchasingMapperCcm> purchasingMapperCcmProvider, Provider<UpdateCartMapperCcm> updateCartMapperCcmProvider, Provider<CartItemMapperEvTechVad> cartItemMapperEvTechVadProvider, Provider<PriceMapperEvTechVad> priceMapperEvTechVadProvider, Provider<ProductMapperEvTechVad> productMapperEvTechVadProvider, Provider<PurchasingMapperEvTechVad> purchasingMapperEvTechVadProvider, Provider<CartItemMapperHermaas> cartItemMapperHermaasProvider, Provider<GetOrdersMapperHermaas> getOrdersMapperHermaasProvider, Provider<ProductMapperHermaas> productMapperHermaasProvider, Provider<PriceMapperHermaas> priceMapperHermaasProvider, Provider<PurchasingMapperHermaas> purchasingMapperHermaasProvider) {
    return new BookWorkflowFactory_Factory(contextProvider, gsonProvider, hermaasBookSourceProvider, hofundAccountSourceProvider, monCompteAccountSourceProvider, ccmBookSourceProvider, evTechVadBookSourceProvider, justrideTicketSourceProvider, getOfferMapperCcmProvider, offerDetailsMapperCcmProvider, priceMapperCcmProvider, purchasingMapperCcmProvider, updateCartMapperCcmProvider, cartItemMapperEvTechVadProvider, priceMapperEvTechVadProvider, productMapperEvTechVadProvider, purchasingMapperEvTechVadProvider, cartItemMapperHermaasProvider, getOrdersMapperHermaasProvider, productMapperHermaasProvider, priceMapperHermaasProvider, purchasingMapperHermaasProvider);
  }

  /**
   * Builds a BookWorkflowFactory from values already in hand, with no providers involved, so code
   * that already holds every dependency can wire the factory itself. get calls it after collecting
   * one value per provider.
   */
  public static BookWorkflowFactory newInstance(Context context, Gson gson, HermaasBookSource hermaasBookSource, HofundAccountSource hofundAccountSource, MonCompteAccountSource monCompteAccountSource, CcmBookSource ccmBookSource, EvTechVadBookSource evTechVadBookSource, JustrideTicketSource justrideTicketSource, GetOfferMapperCcm getOfferMapperCcm, OfferDetailsMapperCcm offerDetailsMapperCcm, PriceMapperCcm priceMapperCcm, PurchasingMapperCcm purchasingMapperCcm, UpdateCartMapperCcm updateCartMapperCcm, CartItemMapperEvTechVad cartItemMapperEvTechVad, PriceMapperEvTechVad priceMapperEvTechVad, ProductMapperEvTechVad productMapperEvTechVad, PurchasingMapperEvTechVad purchasingMapperEvTechVad, CartItemMapperHermaas cartItemMapperHermaas, GetOrdersMapperHermaas getOrdersMapperHermaas, ProductMapperHermaas productMapperHermaas, PriceMapperHermaas priceMapperHermaas, PurchasingMapperHermaas purchasingMapperHermaas) {
    // Passes the arguments on unchanged and in the same order. This is the one place in the file
    // that calls the BookWorkflowFactory constructor, so a change to that constructor's parameters
    // needs matching changes to newInstance, get, create and this class's constructor.
    return new BookWorkflowFactory(context, gson, hermaasBookSource, hofundAccountSource, monCompteAccountSource, ccmBookSource, evTechVadBookSource, justrideTicketSource, getOfferMapperCcm, offerDetailsMapperCcm, priceMapperCcm, purchasingMapperCcm, updateCartMapperCcm, cartItemMapperEvTechVad, priceMapperEvTechVad, productMapperEvTechVad, purchasingMapperEvTechVad, cartItemMapperHermaas, getOrdersMapperHermaas, productMapperHermaas, priceMapperHermaas, purchasingMapperHermaas);
  }
}
