/*
 * Builds and holds the object graph for the partners package and hands its objects to callers by
 * setting their fields. A caller gets a Builder, supplies a PartnersModule and calls build, whose
 * constructor runs initialize once to create every provider in dependency order. Each provider is
 * wrapped by Dagger's DoubleCheck, so it creates its object on the first get and returns that same
 * object afterwards. The inject overloads then copy these shared objects into the target: Partners
 * receives the eight data sources, and every other target receives one of the account, book, NFC
 * or ticket workflow factories. Because the memoizing is per component, all targets injected by
 * one component share the same source, mapper and factory instances.
 */
package com.garlato.landador.sdk.data.partners.core.di;

import android.content.Context;

import com.google.gson.Gson;
import com.garlato.landador.sdk.data.partners.Partners;
import com.garlato.landador.sdk.data.partners.Partners_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.AccountProviderUrl;
import com.garlato.landador.sdk.data.partners.business.account.interactor.AccountProviderUrl_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate;
import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount;
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo;
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.IsAnonymous;
import com.garlato.landador.sdk.data.partners.business.account.interactor.IsAnonymous_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.IsLogged;
import com.garlato.landador.sdk.data.partners.business.account.interactor.IsLogged_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.Logout;
import com.garlato.landador.sdk.data.partners.business.account.interactor.Logout_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.ResetPassword;
import com.garlato.landador.sdk.data.partners.business.account.interactor.ResetPassword_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.SetOldAccount;
import com.garlato.landador.sdk.data.partners.business.account.interactor.SetOldAccount_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdateInfo;
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdateInfo_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdatePassword;
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdatePassword_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.interactor.User;
import com.garlato.landador.sdk.data.partners.business.account.interactor.User_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper;
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper_Factory;
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper;
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper_Factory;
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource;
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource_Factory;
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource;
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource_Factory;
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory_Factory;
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart;
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService;
import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.BookServiceIsBound;
import com.garlato.landador.sdk.data.partners.business.book.interactor.BookServiceIsBound_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.Cart;
import com.garlato.landador.sdk.data.partners.business.book.interactor.CartTotalPrice;
import com.garlato.landador.sdk.data.partners.business.book.interactor.CartTotalPrice_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.CartTotalVat;
import com.garlato.landador.sdk.data.partners.business.book.interactor.CartTotalVat_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.Cart_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.DropCart;
import com.garlato.landador.sdk.data.partners.business.book.interactor.DropCart_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart;
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers;
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOrders;
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOrders_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetTicketPrices;
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetTicketPrices_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.HasOffersTimedOut;
import com.garlato.landador.sdk.data.partners.business.book.interactor.HasOffersTimedOut_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails;
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.PaymentBaseUrl;
import com.garlato.landador.sdk.data.partners.business.book.interactor.PaymentBaseUrl_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase;
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart;
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.ResetShopData;
import com.garlato.landador.sdk.data.partners.business.book.interactor.ResetShopData_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.UnbindBookService;
import com.garlato.landador.sdk.data.partners.business.book.interactor.UnbindBookService_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.interactor.ValidateCart;
import com.garlato.landador.sdk.data.partners.business.book.interactor.ValidateCart_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.CartItemMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.CartItemMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.OfferDetailsMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.OfferDetailsMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PriceMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PriceMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PurchasingMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PurchasingMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm;
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.CartItemMapperEvTechVad;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.CartItemMapperEvTechVad_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PriceMapperEvTechVad;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PriceMapperEvTechVad_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.ProductMapperEvTechVad;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.ProductMapperEvTechVad_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PurchasingMapperEvTechVad;
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PurchasingMapperEvTechVad_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.CartItemMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.CartItemMapperHermaas_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.GetOrdersMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.GetOrdersMapperHermaas_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PriceMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PriceMapperHermaas_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.ProductMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.ProductMapperHermaas_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasedTicketMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasedTicketMapperHermaas_Factory;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasingMapperHermaas;
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasingMapperHermaas_Factory;
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource;
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource_Factory;
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource;
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource_Factory;
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource;
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource_Factory;
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory_Factory;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.BindNfcService;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.BindNfcService_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.InstallCardlet;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.InstallCardlet_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsNfcAgentInstalled;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsNfcAgentInstalled_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsNfcEnabled;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsNfcEnabled_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.OpenStore;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.OpenStore_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.PrepareCardletInstallation;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.PrepareCardletInstallation_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.RegisterInstallBroadcast;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.RegisterInstallBroadcast_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.ShouldCheckEligibility;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.ShouldCheckEligibility_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.UnbindNfcService;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.UnbindNfcService_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.UnregisterInstallBroadcast;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.UnregisterInstallBroadcast_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource;
import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource_Factory;
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.DownloadRemoteProfile;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.DownloadRemoteProfile_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardInformation;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardInformation_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetLoadingSessionId;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetLoadingSessionId_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetSeTarget;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetSeTarget_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.HasValidTickets;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.HasValidTickets_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.RemoveLoadingSessionId;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.RemoveLoadingSessionId_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SetLoadingSessionId;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SetLoadingSessionId_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.ShowWallet;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.ShowWallet_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe;
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe_MembersInjector;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardContentMapperCcm;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardContentMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardInformationMapperCcm;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardInformationMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardProductMapperCcm;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardProductMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardTicketMapperCcm;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardTicketMapperCcm_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.TicketMapperJustRide;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.TicketMapperJustRide_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.WalletMapperJustRide;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.WalletMapperJustRide_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource;
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource;
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource_Factory;
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Every provider field below is assigned once, inside initialize, and is never reassigned; the
 * inject methods only read them. A second component built through another Builder gets its own,
 * separate set of memoized instances, so objects injected by two different components do not share
 * sources or factories.
 */
public final class DaggerPartnersComponent implements PartnersComponent {
  /**
   * Context used by all eight sources and by the book workflow factory. It comes from the
   * PartnersModule held by the builder and is memoized, so the module's context method runs at
   * most once per component.
   */
  private Provider<Context> providesContext$partners_releaseProvider;

  /**
   * Single Gson instance given to the CCM book and ticket sources, the EvTechVad and Hermaas book
   * sources, the MonCompte account source and the book workflow factory.
   */
  private Provider<Gson> provideGson$partners_releaseProvider;

  /**
   * This field and the other source providers below, not counting the interceptor and HTTP client,
   * are what injectPartners hands to Partners. Several are also passed to the workflow factories,
   * which therefore get the very same instances Partners holds.
   */
  private Provider<CcmBookSource> ccmBookSourceProvider;

  private Provider<CcmTicketSource> ccmTicketSourceProvider;

  private Provider<EvTechVadBookSource> evTechVadBookSourceProvider;

  private Provider<HermaasBookSource> hermaasBookSourceProvider;

  /**
   * Feeds only the OkHttpClient provider; no inject target receives the interceptor directly.
   */
  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptor$partners_releaseProvider;

  /**
   * HTTP client built by the module from the interceptor above; within this component the Hofund
   * account source is its only consumer.
   */
  private Provider<OkHttpClient> provideOkHttpClient$partners_releaseProvider;

  /**
   * Shared by Partners and by the account, book and ticket workflow factories, all of which
   * receive this one memoized instance.
   */
  private Provider<HofundAccountSource> hofundAccountSourceProvider;

  /**
   * Built from the context alone, and like the Hofund source it is shared by Partners and by the
   * account, book and ticket workflow factories.
   */
  private Provider<JustrideTicketSource> justrideTicketSourceProvider;

  /**
   * Given to Partners and to the account, book and ticket workflow factories; each receives the
   * same instance.
   */
  private Provider<MonCompteAccountSource> monCompteAccountSourceProvider;

  /**
   * Only Partners and the NFC workflow factory receive this source.
   */
  private Provider<NfcLibNfcSource> nfcLibNfcSourceProvider;

  /**
   * The two user mappers take no dependencies, and only the account workflow factory receives
   * them.
   */
  private Provider<UserHofundMapper> userHofundMapperProvider;

  private Provider<UserMonCompteMapper> userMonCompteMapperProvider;

  /**
   * The one account workflow factory set into every account interactor, from AccountProviderUrl
   * through User.
   */
  private Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  /**
   * The CCM book mappers from here to updateCartMapperCcmProvider take no inputs, except the
   * update-cart mapper, which wraps the cart item mapper.
   */
  private Provider<GetOfferMapperCcm> getOfferMapperCcmProvider;

  private Provider<OfferDetailsMapperCcm> offerDetailsMapperCcmProvider;

  private Provider<PriceMapperCcm> priceMapperCcmProvider;

  private Provider<PurchasingMapperCcm> purchasingMapperCcmProvider;

  /**
   * Not passed to the book workflow factory directly; it reaches the book flow only inside the
   * update-cart mapper built from it.
   */
  private Provider<CartItemMapperCcm> cartItemMapperCcmProvider;

  private Provider<UpdateCartMapperCcm> updateCartMapperCcmProvider;

  /**
   * Built around the EvTechVad product mapper, which the book workflow factory also receives
   * directly, so both paths use one product mapper instance.
   */
  private Provider<CartItemMapperEvTechVad> cartItemMapperEvTechVadProvider;

  private Provider<ProductMapperEvTechVad> productMapperEvTechVadProvider;

  private Provider<PriceMapperEvTechVad> priceMapperEvTechVadProvider;

  private Provider<PurchasingMapperEvTechVad> purchasingMapperEvTechVadProvider;

  /**
   * Wraps the Hermaas product mapper, which the book workflow factory also receives directly; the
   * two share one instance.
   */
  private Provider<CartItemMapperHermaas> cartItemMapperHermaasProvider;

  private Provider<ProductMapperHermaas> productMapperHermaasProvider;

  /**
   * Reaches the book flow only inside the Hermaas orders mapper; the book workflow factory is not
   * given it directly.
   */
  private Provider<PurchasedTicketMapperHermaas> purchasedTicketMapperHermaasProvider;

  private Provider<GetOrdersMapperHermaas> getOrdersMapperHermaasProvider;

  private Provider<PriceMapperHermaas> priceMapperHermaasProvider;

  private Provider<PurchasingMapperHermaas> purchasingMapperHermaasProvider;

  /**
   * Book workflow factory, the widest node in the graph at 22 inputs; it is set into every book
   * interactor from AddToCart through UnbindBookService.
   */
  private Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  /**
   * Built only from the NFC lib source; it is set into every NFC interactor.
   */
  private Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  private Provider<CardContentMapperCcm> cardContentMapperCcmProvider;

  /**
   * Reaches the ticket flow only inside the CCM card content mapper.
   */
  private Provider<CardTicketMapperCcm> cardTicketMapperCcmProvider;

  private Provider<CardInformationMapperCcm> cardInformationMapperCcmProvider;

  private Provider<CardProductMapperCcm> cardProductMapperCcmProvider;

  private Provider<WalletMapperJustRide> walletMapperJustRideProvider;

  /**
   * Reaches the ticket flow only inside the JustRide wallet mapper.
   */
  private Provider<TicketMapperJustRide> ticketMapperJustRideProvider;

  /**
   * Ticket workflow factory, set into every ticket interactor from DownloadRemoteProfile through
   * UploadProductIntoSe.
   */
  private Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  /**
   * Private, so a component can only come from Builder.build, which has already checked that a
   * module is present. All wiring happens here, before any inject call can run.
   */
  private DaggerPartnersComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for creating a component; the returned builder needs partnersModule before build
   * succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments is a dependency order. Each factory's create captures the provider
   * fields it is given at that moment, and a field not yet assigned is still null, so a provider
   * must be assigned above every line that passes it on. DoubleCheck.provider only wraps: creation
   * is deferred to the first get and the result is cached, and its double-checked locking keeps
   * concurrent first calls from building two instances. Nothing is constructed in this method
   * itself.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The module held by the builder supplies four base objects: context, Gson, logging
    // interceptor and HTTP client. The context and Gson come first because most of what follows
    // takes them.
    this.providesContext$partners_releaseProvider =
        DoubleCheck.provider(
            PartnersModule_ProvidesContext$partners_releaseFactory.create(
                builder.partnersModule));

    this.provideGson$partners_releaseProvider =
        DoubleCheck.provider(
            PartnersModule_ProvideGson$partners_releaseFactory.create(builder.partnersModule));

    // The four sources that need both context and Gson; they rely on the two base providers above
    // having been assigned.
    this.ccmBookSourceProvider =
        DoubleCheck.provider(
            CcmBookSource_Factory.create(
                providesContext$partners_releaseProvider, provideGson$partners_releaseProvider));

    this.ccmTicketSourceProvider =
        DoubleCheck.provider(
            CcmTicketSource_Factory.create(
                providesContext$partners_releaseProvider, provideGson$partners_releaseProvider));

    this.evTechVadBookSourceProvider =
        DoubleCheck.provider(
            EvTechVadBookSource_Factory.create(
                providesContext$partners_releaseProvider, provideGson$partners_releaseProvider));

    this.hermaasBookSourceProvider =
        DoubleCheck.provider(
            HermaasBookSource_Factory.create(
                providesContext$partners_releaseProvider, provideGson$partners_releaseProvider));

    // The interceptor must be assigned before the HTTP client, whose module factory takes both the
    // module and this interceptor provider.
    this.provideHttpLoggingInterceptor$partners_releaseProvider =
        DoubleCheck.provider(
            PartnersModule_ProvideHttpLoggingInterceptor$partners_releaseFactory.create(
                builder.partnersModule));

    this.provideOkHttpClient$partners_releaseProvider =
        DoubleCheck.provider(
            PartnersModule_ProvideOkHttpClient$partners_releaseFactory.create(
                builder.partnersModule, provideHttpLoggingInterceptor$partners_releaseProvider));

    // Hofund is the only source built on the HTTP client, so it has to follow that provider rather
    // than sit with the other sources above.
    this.hofundAccountSourceProvider =
        DoubleCheck.provider(
            HofundAccountSource_Factory.create(
                providesContext$partners_releaseProvider, provideOkHttpClient$partners_releaseProvider));

    // The Justride ticket source and, below, the NFC lib source take only the context.
    this.justrideTicketSourceProvider =
        DoubleCheck.provider(JustrideTicketSource_Factory.create(providesContext$partners_releaseProvider));

    // Takes context and Gson like the four sources above; its position after Hofund does not
    // matter as long as it stays before the factories that use it.
    this.monCompteAccountSourceProvider =
        DoubleCheck.provider(
            MonCompteAccountSource_Factory.create(
                providesContext$partners_releaseProvider, provideGson$partners_releaseProvider));

    this.nfcLibNfcSourceProvider =
        DoubleCheck.provider(NfcLibNfcSource_Factory.create(providesContext$partners_releaseProvider));

    // Both user mappers have no inputs and can sit anywhere before the account workflow factory.
    this.userHofundMapperProvider = DoubleCheck.provider(UserHofundMapper_Factory.create());

    this.userMonCompteMapperProvider = DoubleCheck.provider(UserMonCompteMapper_Factory.create());

    // The factory's six inputs, four sources and two mappers, are all assigned above, so it comes
    // after the last of them.
    this.accountWorkflowFactoryProvider =
        DoubleCheck.provider(
            AccountWorkflowFactory_Factory.create(
                monCompteAccountSourceProvider,
                hofundAccountSourceProvider,
                justrideTicketSourceProvider,
                evTechVadBookSourceProvider,
                userHofundMapperProvider,
                userMonCompteMapperProvider));

    // The CCM mappers from here to the cart item mapper have no inputs, so their relative order is
    // free.
    this.getOfferMapperCcmProvider = DoubleCheck.provider(GetOfferMapperCcm_Factory.create());

    this.offerDetailsMapperCcmProvider = DoubleCheck.provider(OfferDetailsMapperCcm_Factory.create());

    this.priceMapperCcmProvider = DoubleCheck.provider(PriceMapperCcm_Factory.create());

    this.purchasingMapperCcmProvider = DoubleCheck.provider(PurchasingMapperCcm_Factory.create());

    this.cartItemMapperCcmProvider = DoubleCheck.provider(CartItemMapperCcm_Factory.create());

    // Needs the CCM cart item mapper assigned just above; with these two swapped, the factory
    // would capture a null provider.
    this.updateCartMapperCcmProvider = DoubleCheck.provider(UpdateCartMapperCcm_Factory.create(cartItemMapperCcmProvider));

    // Assigned first because the EvTechVad cart item mapper on the next step wraps it; the same
    // provider also goes to the book workflow factory.
    this.productMapperEvTechVadProvider = DoubleCheck.provider(ProductMapperEvTechVad_Factory.create());

    this.cartItemMapperEvTechVadProvider =
        DoubleCheck.provider(CartItemMapperEvTechVad_Factory.create(productMapperEvTechVadProvider));

    this.priceMapperEvTechVadProvider = DoubleCheck.provider(PriceMapperEvTechVad_Factory.create());

    this.purchasingMapperEvTechVadProvider = DoubleCheck.provider(PurchasingMapperEvTechVad_Factory.create());

    // Same pattern for Hermaas: the product mapper must exist before the cart item mapper that
    // wraps it.
    this.productMapperHermaasProvider = DoubleCheck.provider(ProductMapperHermaas_Factory.create());

    this.cartItemMapperHermaasProvider = DoubleCheck.provider(CartItemMapperHermaas_Factory.create(productMapperHermaasProvider));

    // Must precede the orders mapper below, which is created from this provider.
    this.purchasedTicketMapperHermaasProvider = DoubleCheck.provider(PurchasedTicketMapperHermaas_Factory.create());

    this.getOrdersMapperHermaasProvider = DoubleCheck.provider(GetOrdersMapperHermaas_Factory.create(purchasedTicketMapperHermaasProvider));

    this.priceMapperHermaasProvider = DoubleCheck.provider(PriceMapperHermaas_Factory.create());

    this.purchasingMapperHermaasProvider = DoubleCheck.provider(PurchasingMapperHermaas_Factory.create());

    // Takes 22 providers: context, Gson, six sources and fourteen mappers, so it must stay after
    // every one of them. The CCM cart item mapper and the Hermaas purchased ticket mapper are not
    // in this list; they arrive only inside the mappers that wrap them.
    this.bookWorkflowFactoryProvider =
        DoubleCheck.provider(
            BookWorkflowFactory_Factory.create(
                providesContext$partners_releaseProvider,
                provideGson$partners_releaseProvider,
                hermaasBookSourceProvider,
                hofundAccountSourceProvider,
                monCompteAccountSourceProvider,
                ccmBookSourceProvider,
                evTechVadBookSourceProvider,
                justrideTicketSourceProvider,
                getOfferMapperCcmProvider,
                offerDetailsMapperCcmProvider,
                priceMapperCcmProvider,
                purchasingMapperCcmProvider,
                updateCartMapperCcmProvider,
                cartItemMapperEvTechVadProvider,
                priceMapperEvTechVadProvider,
                productMapperEvTechVadProvider,
                purchasingMapperEvTechVadProvider,
                cartItemMapperHermaasProvider,
                getOrdersMapperHermaasProvider,
                productMapperHermaasProvider,
                priceMapperHermaasProvider,
                purchasingMapperHermaasProvider));

    // Depends only on the NFC lib source, so it could stand anywhere after that assignment.
    this.nfcWorkflowFactoryProvider = DoubleCheck.provider(NfcWorkflowFactory_Factory.create(nfcLibNfcSourceProvider));

    // Must come before the card content mapper, which is created from this provider.
    this.cardTicketMapperCcmProvider = DoubleCheck.provider(CardTicketMapperCcm_Factory.create());

    this.cardContentMapperCcmProvider = DoubleCheck.provider(CardContentMapperCcm_Factory.create(cardTicketMapperCcmProvider));

    this.cardInformationMapperCcmProvider = DoubleCheck.provider(CardInformationMapperCcm_Factory.create());

    this.cardProductMapperCcmProvider = DoubleCheck.provider(CardProductMapperCcm_Factory.create());

    // Must come before the wallet mapper, which wraps it.
    this.ticketMapperJustRideProvider = DoubleCheck.provider(TicketMapperJustRide_Factory.create());

    this.walletMapperJustRideProvider = DoubleCheck.provider(WalletMapperJustRide_Factory.create(ticketMapperJustRideProvider));

    // Last step: it depends on four sources and four ticket mappers, and the card ticket and
    // JustRide ticket mappers reach it only inside the card content and wallet mappers.
    this.ticketWorkflowFactoryProvider =
        DoubleCheck.provider(
            TicketWorkflowFactory_Factory.create(
                ccmTicketSourceProvider,
                hofundAccountSourceProvider,
                justrideTicketSourceProvider,
                monCompteAccountSourceProvider,
                cardContentMapperCcmProvider,
                cardInformationMapperCcmProvider,
                cardProductMapperCcmProvider,
                walletMapperJustRideProvider));
  }

  /**
   * Each inject overload hands off to a private helper that writes fields on the given object in
   * place. The helper's return value is dropped here because the caller already holds the object.
   */
  @Override
  public void inject(Partners partners) {
    // The first call on a component is what triggers creation of the sources, since it is the
    // first get on those providers.
    injectPartners(partners);
  }

  /**
   * Account interactors from here through User all receive the same memoized
   * AccountWorkflowFactory.
   */
  @Override
  public void inject(AccountProviderUrl accountProviderUrl) {
    injectAccountProviderUrl(accountProviderUrl);
  }

  @Override
  public void inject(Authenticate authenticate) {
    injectAuthenticate(authenticate);
  }

  @Override
  public void inject(CreateAccount createAccount) {
    injectCreateAccount(createAccount);
  }

  @Override
  public void inject(FetchUserInfo fetchUserInfo) {
    injectFetchUserInfo(fetchUserInfo);
  }

  @Override
  public void inject(IsAnonymous isAnonymous) {
    injectIsAnonymous(isAnonymous);
  }

  @Override
  public void inject(IsLogged isLogged) {
    injectIsLogged(isLogged);
  }

  @Override
  public void inject(Logout logout) {
    injectLogout(logout);
  }

  @Override
  public void inject(ResetPassword resetPassword) {
    injectResetPassword(resetPassword);
  }

  @Override
  public void inject(SetOldAccount setOldAccount) {
    injectSetOldAccount(setOldAccount);
  }

  @Override
  public void inject(UpdateInfo updateInfo) {
    injectUpdateInfo(updateInfo);
  }

  @Override
  public void inject(UpdatePassword updatePassword) {
    injectUpdatePassword(updatePassword);
  }

  @Override
  public void inject(User user) {
    injectUser(user);
  }

  /**
   * Book interactors from here through UnbindBookService all receive the shared
   * BookWorkflowFactory.
   */
  @Override
  public void inject(AddToCart addToCart) {
    injectAddToCart(addToCart);
  }

  @Override
  public void inject(BindBookService bindBookService) {
    injectBindBookService(bindBookService);
  }

  @Override
  public void inject(BookServiceIsBound bookServiceIsBound) {
    injectBookServiceIsBound(bookServiceIsBound);
  }

  @Override
  public void inject(Cart cart) {
    injectCart(cart);
  }

  @Override
  public void inject(CartTotalPrice cartTotalPrice) {
    injectCartTotalPrice(cartTotalPrice);
  }

  @Override
  public void inject(CartTotalVat cartTotalVat) {
    injectCartTotalVat(cartTotalVat);
  }

  @Override
  public void inject(DropCart dropCart) {
    injectDropCart(dropCart);
  }

  @Override
  public void inject(EditInCart editInCart) {
    injectEditInCart(editInCart);
  }

  /**
   * GetOrders takes the same book factory as the cart interactors; it has no provider of its own.
   */
  @Override
  public void inject(GetOrders getOrders) {
    injectGetOrders(getOrders);
  }

  @Override
  public void inject(GetOffers getOffers) {
    injectGetOffers(getOffers);
  }

  @Override
  public void inject(ValidateCart validateCart) {
    injectValidateCart(validateCart);
  }

  @Override
  public void inject(GetTicketPrices getTicketPrices) {
    injectGetTicketPrices(getTicketPrices);
  }

  @Override
  public void inject(HasOffersTimedOut hasOffersTimedOut) {
    injectHasOffersTimedOut(hasOffersTimedOut);
  }

  @Override
  public void inject(OfferDetails offerDetails) {
    injectOfferDetails(offerDetails);
  }

  @Override
  public void inject(PaymentBaseUrl paymentBaseUrl) {
    injectPaymentBaseUrl(paymentBaseUrl);
  }

  @Override
  public void inject(Purchase purchase) {
    injectPurchase(purchase);
  }

  @Override
  public void inject(RemoveFromCart removeFromCart) {
    injectRemoveFromCart(removeFromCart);
  }

  @Override
  public void inject(ResetShopData resetShopData) {
    injectResetShopData(resetShopData);
  }

  @Override
  public void inject(UnbindBookService unbindBookService) {
    injectUnbindBookService(unbindBookService);
  }

  /**
   * NFC interactors from here through UnregisterInstallBroadcast all receive the shared
   * NfcWorkflowFactory.
   */
  @Override
  public void inject(BindNfcService bindNfcService) {
    injectBindNfcService(bindNfcService);
  }

  @Override
  public void inject(CheckEligibility checkEligibility) {
    injectCheckEligibility(checkEligibility);
  }

  @Override
  public void inject(InstallCardlet installCardlet) {
    injectInstallCardlet(installCardlet);
  }

  @Override
  public void inject(IsNfcAgentInstalled isNfcAgentInstalled) {
    injectIsNfcAgentInstalled(isNfcAgentInstalled);
  }

  @Override
  public void inject(IsCardletInstalled isCardletInstalled) {
    injectIsCardletInstalled(isCardletInstalled);
  }

  @Override
  public void inject(IsNfcEnabled isNfcEnabled) {
    injectIsNfcEnabled(isNfcEnabled);
  }

  @Override
  public void inject(OpenStore openStore) {
    injectOpenStore(openStore);
  }

  @Override
  public void inject(PrepareCardletInstallation prepareCardletInstallation) {
    injectPrepareCardletInstallation(prepareCardletInstallation);
  }

  @Override
  public void inject(RegisterInstallBroadcast registerInstallBroadcast) {
    injectRegisterInstallBroadcast(registerInstallBroadcast);
  }

  @Override
  public void inject(ShouldCheckEligibility shouldCheckEligibility) {
    injectShouldCheckEligibility(shouldCheckEligibility);
  }

  @Override
  public void inject(UnbindNfcService unbindNfcService) {
    injectUnbindNfcService(unbindNfcService);
  }

  @Override
  public void inject(UnregisterInstallBroadcast unregisterInstallBroadcast) {
    injectUnregisterInstallBroadcast(unregisterInstallBroadcast);
  }

  /**
   * Ticket interactors from here through UploadProductIntoSe all receive the shared
   * TicketWorkflowFactory.
   */
  @Override
  public void inject(DownloadRemoteProfile downloadRemoteProfile) {
    injectDownloadRemoteProfile(downloadRemoteProfile);
  }

  @Override
  public void inject(FetchWalletContents fetchWalletContents) {
    injectFetchWalletContents(fetchWalletContents);
  }

  @Override
  public void inject(GetCardContent getCardContent) {
    injectGetCardContent(getCardContent);
  }

  @Override
  public void inject(GetCardInformation getCardInformation) {
    injectGetCardInformation(getCardInformation);
  }

  @Override
  public void inject(GetLoadingSessionId getLoadingSessionId) {
    injectGetLoadingSessionId(getLoadingSessionId);
  }

  @Override
  public void inject(GetSeTarget getSeTarget) {
    injectGetSeTarget(getSeTarget);
  }

  @Override
  public void inject(HasValidTickets hasValidTickets) {
    injectHasValidTickets(hasValidTickets);
  }

  @Override
  public void inject(SetLoadingSessionId setLoadingSessionId) {
    injectSetLoadingSessionId(setLoadingSessionId);
  }

  @Override
  public void inject(ShowWallet showWallet) {
    injectShowWallet(showWallet);
  }

  @Override
  public void inject(SyncWallet syncWallet) {
    injectSyncWallet(syncWallet);
  }

  @Override
  public void inject(RemoveLoadingSessionId removeLoadingSessionId) {
    injectRemoveLoadingSessionId(removeLoadingSessionId);
  }

  @Override
  public void inject(UploadProductIntoSe uploadProductIntoSe) {
    injectUploadProductIntoSe(uploadProductIntoSe);
  }

  /**
   * Calls get on each of the eight source providers in turn. The first time a provider is asked,
   * this creates its source; later calls, even for another Partners object, return the cached one.
   * If a source's construction throws, the exception propagates and the fields set by earlier
   * lines stay set.
   */
  private Partners injectPartners(Partners instance) {
    Partners_MembersInjector.injectCcmBookSource(instance, ccmBookSourceProvider.get());
    Partners_MembersInjector.injectCcmTicketSource(instance, ccmTicketSourceProvider.get());
    Partners_MembersInjector.injectEvTechVadBookSource(instance, evTechVadBookSourceProvider.get());
    Partners_MembersInjector.injectHermaasBookSource(instance, hermaasBookSourceProvider.get());
    Partners_MembersInjector.injectHofundAccountSource(instance, hofundAccountSourceProvider.get());
    Partners_MembersInjector.injectJustrideTicketSource(instance, justrideTicketSourceProvider.get());
    Partners_MembersInjector.injectMonCompteAccountSource(instance, monCompteAccountSourceProvider.get());
    Partners_MembersInjector.injectNfcLibNfcSource(instance, nfcLibNfcSourceProvider.get());
    return instance;
  }

  /**
   * Each account helper sets a single field from the memoized account workflow factory. Injecting
   * the same object twice just stores the same factory instance again.
   */
  private AccountProviderUrl injectAccountProviderUrl(AccountProviderUrl instance) {
    AccountProviderUrl_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Identical to the helper above apart from the target type; the factory instance is the one
   * every account interactor holds.
   */
  private Authenticate injectAuthenticate(Authenticate instance) {
    Authenticate_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private CreateAccount injectCreateAccount(CreateAccount instance) {
    CreateAccount_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private FetchUserInfo injectFetchUserInfo(FetchUserInfo instance) {
    FetchUserInfo_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private IsAnonymous injectIsAnonymous(IsAnonymous instance) {
    IsAnonymous_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private IsLogged injectIsLogged(IsLogged instance) {
    IsLogged_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private Logout injectLogout(Logout instance) {
    Logout_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private ResetPassword injectResetPassword(ResetPassword instance) {
    ResetPassword_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private SetOldAccount injectSetOldAccount(SetOldAccount instance) {
    SetOldAccount_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private UpdateInfo injectUpdateInfo(UpdateInfo instance) {
    UpdateInfo_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  private UpdatePassword injectUpdatePassword(UpdatePassword instance) {
    UpdatePassword_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Last account helper; like the others it touches only the workflow factory field.
   */
  private User injectUser(User instance) {
    User_MembersInjector.injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Each book helper sets one field from the book workflow factory. Its first get in a component
   * creates the factory from the 22 providers captured in initialize.
   */
  private AddToCart injectAddToCart(AddToCart instance) {
    AddToCart_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private BindBookService injectBindBookService(BindBookService instance) {
    BindBookService_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private BookServiceIsBound injectBookServiceIsBound(BookServiceIsBound instance) {
    BookServiceIsBound_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private Cart injectCart(Cart instance) {
    Cart_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private CartTotalPrice injectCartTotalPrice(CartTotalPrice instance) {
    CartTotalPrice_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private CartTotalVat injectCartTotalVat(CartTotalVat instance) {
    CartTotalVat_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private DropCart injectDropCart(DropCart instance) {
    DropCart_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private EditInCart injectEditInCart(EditInCart instance) {
    EditInCart_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Same single-field pattern as the cart helpers; all book interactors see one factory instance.
   */
  private GetOrders injectGetOrders(GetOrders instance) {
    GetOrders_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private GetOffers injectGetOffers(GetOffers instance) {
    GetOffers_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private ValidateCart injectValidateCart(ValidateCart instance) {
    ValidateCart_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private GetTicketPrices injectGetTicketPrices(GetTicketPrices instance) {
    GetTicketPrices_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private HasOffersTimedOut injectHasOffersTimedOut(HasOffersTimedOut instance) {
    HasOffersTimedOut_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private OfferDetails injectOfferDetails(OfferDetails instance) {
    OfferDetails_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private PaymentBaseUrl injectPaymentBaseUrl(PaymentBaseUrl instance) {
    PaymentBaseUrl_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Purchase gets the same factory instance as the cart and offer interactors.
   */
  private Purchase injectPurchase(Purchase instance) {
    Purchase_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private RemoveFromCart injectRemoveFromCart(RemoveFromCart instance) {
    RemoveFromCart_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private ResetShopData injectResetShopData(ResetShopData instance) {
    ResetShopData_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  private UnbindBookService injectUnbindBookService(UnbindBookService instance) {
    UnbindBookService_MembersInjector.injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Each NFC helper sets one field from the NFC workflow factory, which wraps the NFC lib source
   * that Partners also holds.
   */
  private BindNfcService injectBindNfcService(BindNfcService instance) {
    BindNfcService_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private CheckEligibility injectCheckEligibility(CheckEligibility instance) {
    CheckEligibility_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private InstallCardlet injectInstallCardlet(InstallCardlet instance) {
    InstallCardlet_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private IsNfcAgentInstalled injectIsNfcAgentInstalled(IsNfcAgentInstalled instance) {
    IsNfcAgentInstalled_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private IsCardletInstalled injectIsCardletInstalled(IsCardletInstalled instance) {
    IsCardletInstalled_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private IsNfcEnabled injectIsNfcEnabled(IsNfcEnabled instance) {
    IsNfcEnabled_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private OpenStore injectOpenStore(OpenStore instance) {
    OpenStore_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Same single-field pattern as the other NFC helpers; nothing specific to cardlet preparation is
   * wired here.
   */
  private PrepareCardletInstallation injectPrepareCardletInstallation(PrepareCardletInstallation instance) {
    PrepareCardletInstallation_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private RegisterInstallBroadcast injectRegisterInstallBroadcast(RegisterInstallBroadcast instance) {
    RegisterInstallBroadcast_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private ShouldCheckEligibility injectShouldCheckEligibility(ShouldCheckEligibility instance) {
    ShouldCheckEligibility_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private UnbindNfcService injectUnbindNfcService(UnbindNfcService instance) {
    UnbindNfcService_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  private UnregisterInstallBroadcast injectUnregisterInstallBroadcast(UnregisterInstallBroadcast instance) {
    UnregisterInstallBroadcast_MembersInjector.injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Each ticket helper sets one field from the ticket workflow factory. Its sources are the same
   * instances Partners receives.
   */
  private DownloadRemoteProfile injectDownloadRemoteProfile(DownloadRemoteProfile instance) {
    DownloadRemoteProfile_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private FetchWalletContents injectFetchWalletContents(FetchWalletContents instance) {
    FetchWalletContents_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private GetCardContent injectGetCardContent(GetCardContent instance) {
    GetCardContent_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private GetCardInformation injectGetCardInformation(GetCardInformation instance) {
    GetCardInformation_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private GetLoadingSessionId injectGetLoadingSessionId(GetLoadingSessionId instance) {
    GetLoadingSessionId_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private GetSeTarget injectGetSeTarget(GetSeTarget instance) {
    GetSeTarget_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private HasValidTickets injectHasValidTickets(HasValidTickets instance) {
    HasValidTickets_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * The get, set and remove loading-session helpers all share one ticket factory instance.
   */
  private SetLoadingSessionId injectSetLoadingSessionId(SetLoadingSessionId instance) {
    SetLoadingSessionId_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private ShowWallet injectShowWallet(ShowWallet instance) {
    ShowWallet_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private SyncWallet injectSyncWallet(SyncWallet instance) {
    SyncWallet_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  private RemoveLoadingSessionId injectRemoveLoadingSessionId(RemoveLoadingSessionId instance) {
    RemoveLoadingSessionId_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Last helper; like every ticket helper it sets only the ticket workflow factory field.
   */
  private UploadProductIntoSe injectUploadProductIntoSe(UploadProductIntoSe instance) {
    UploadProductIntoSe_MembersInjector.injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
    return instance;
  }

  /**
   * Collects the single required module; nothing is wired until build is called.
   */
  public static final class Builder {
    /**
     * Stays null until partnersModule is called, and build refuses to proceed while it is still
     * null.
     */
    private PartnersModule partnersModule;

    /**
     * Private, so callers reach it through DaggerPartnersComponent.builder.
     */
    private Builder() {}

    /**
     * Preconditions.checkBuilderRequirement throws IllegalStateException when no module was given,
     * so initialize never runs against a null module. Each call creates a new component with its
     * own fresh memoized instances, even when the same builder is used twice.
     */
    public PartnersComponent build() {
      // Checks the module here, not in the setter, because a builder that never had the setter
      // called would otherwise reach initialize with a null module.
      Preconditions.checkBuilderRequirement(partnersModule, PartnersModule.class);
      return new DaggerPartnersComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull, which throws NullPointerException, rather than
     * deferring the failure to build. A second call replaces the module from the first. It returns
     * this so calls chain, as in builder().partnersModule(m).build().
     */
    public Builder partnersModule(PartnersModule partnersModule) {
      // The module is stored by reference, and the component's module factories read it when
      // initialize runs.
      this.partnersModule = Preconditions.checkNotNull(partnersModule);
      return this;
    }
  }
}
