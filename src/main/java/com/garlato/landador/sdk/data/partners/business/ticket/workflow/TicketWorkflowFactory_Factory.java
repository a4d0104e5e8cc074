/*
 * Assembles a TicketWorkflowFactory from eight dependencies: two ticket sources, two account
 * sources, three card mappers and one wallet mapper. The constructor and create only store
 * providers, so building this factory resolves nothing. Each get call then pulls one value from
 * every provider, in parameter order, and passes them to newInstance. newInstance calls the
 * TicketWorkflowFactory constructor with those values unchanged.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow;

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource;
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardContentMapperCcm;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardInformationMapperCcm;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardProductMapperCcm;
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.WalletMapperJustRide;
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource;
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketWorkflowFactory_Factory implements Factory<TicketWorkflowFactory> {
  /**
   * Providers are kept rather than values, so each dependency is looked up again on every get; an
   * unscoped provider yields new objects on each call.
   */
  private final Provider<CcmTicketSource> ccmTicketSourceProvider;

  private final Provider<HofundAccountSource> hofundAccountSourceProvider;

  private final Provider<JustrideTicketSource> justrideTicketSourceProvider;

  private final Provider<MonCompteAccountSource> monCompteAccountSourceProvider;

  private final Provider<CardContentMapperCcm> cardContentMapperCcmProvider;

  private final Provider<CardInformationMapperCcm> cardInformationMapperCcmProvider;

  private final Provider<CardProductMapperCcm> cardProductMapperCcmProvider;

  private final Provider<WalletMapperJustRide> walletMapperJustRideProvider;

  /**
   * Parameter order here, in create and in newInstance must stay the same. No two of the eight
   * parameters share a type, so swapping two arguments would fail to compile rather than pass a
   * value to the wrong parameter.
   */
  public TicketWorkflowFactory_Factory(Provider<CcmTicketSource> ccmTicketSourceProvider,
      Provider<HofundAccountSource> hofundAccountSourceProvider,
      Provider<JustrideTicketSource> justrideTicketSourceProvider,
      Provider<MonCompteAccountSource> monCompteAccountSourceProvider,
      Provider<CardContentMapperCcm> cardContentMapperCcmProvider,
      Provider<CardInformationMapperCcm> cardInformationMapperCcmProvider,
      Provider<CardProductMapperCcm> cardProductMapperCcmProvider,
      Provider<WalletMapperJustRide> walletMapperJustRideProvider) {
    // These lines only assign fields. No provider is called during construction, so a failing
    // dependency cannot make construction fail.
    this.ccmTicketSourceProvider = ccmTicketSourceProvider;
    this.hofundAccountSourceProvider = hofundAccountSourceProvider;
    this.justrideTicketSourceProvider = justrideTicketSourceProvider;
    this.monCompteAccountSourceProvider = monCompteAccountSourceProvider;
    this.cardContentMapperCcmProvider = cardContentMapperCcmProvider;
    this.cardInformationMapperCcmProvider = cardInformationMapperCcmProvider;
    this.cardProductMapperCcmProvider = cardProductMapperCcmProvider;
    this.walletMapperJustRideProvider = walletMapperJustRideProvider;
  }

  @Override
  public TicketWorkflowFactory get() {
    // Java evaluates arguments left to right, so CcmTicketSource is resolved first and
    // WalletMapperJustRide last. If one provider throws, the providers after it are never asked
    // and no TicketWorkflowFactory is built.
    return newInstance(ccmTicketSourceProvider.get(), hofundAccountSourceProvider.get(), justrideTicketSourceProvider.get(), monCompteAccountSourceProvider.get(), cardContentMapperCcmProvider.get(), cardInformationMapperCcmProvider.get(), cardProductMapperCcmProvider.get(), walletMapperJustRideProvider.get());
  }

  public static TicketWorkflowFactory_Factory create(
      Provider<CcmTicketSource> ccmTicketSourceProvider,
      Provider<HofundAccountSource> hofundAccountSourceProvider,
      Provider<JustrideTicketSource> justrideTicketSourceProvider,
      Provider<MonCompteAccountSource> monCompteAccountSourceProvider,
      Provider<CardContentMapperCcm> cardContentMapperCcmProvider,
      Provider<CardInformationMapperCcm> cardInformationMapperCcmProvider,
      Provider<CardProductMapperCcm> cardProductMapperCcmProvider,
      Provider<WalletMapperJustRide> walletMapperJustRideProvider) {
    // create does the same as the public constructor; both only capture the eight providers.
    return new TicketWorkflowFactory_Factory(ccmTicketSourceProvider, hofundAccountSourceProvider, justrideTicketSourceProvider, monCompteAccountSourceProvider, cardContentMapperCcmProvider, cardInformationMapperCcmProvider, cardProductMapperCcmProvider, walletMapperJustRideProvider);
  }

  public static TicketWorkflowFactory newInstance(CcmTicketSource ccmTicketSource,
      HofundAccountSource hofundAccountSource, JustrideTicketSource justrideTicketSource,
      MonCompteAccountSource monCompteAccountSource,
      CardContentMapperCcm cardContentMapperCcm,
      CardInformationMapperCcm cardInformationMapperCcm,
      CardProductMapperCcm cardProductMapperCcm, WalletMapperJustRide walletMapperJustRide) {
    // Entry point when all eight dependencies are already at hand. The arguments go to the
    // constructor unchanged, so null values pass through without any check here.
    return new TicketWorkflowFactory(ccmTicketSource, hofundAccountSource, justrideTicketSource, monCompteAccountSource, cardContentMapperCcm, cardInformationMapperCcm, cardProductMapperCcm, walletMapperJustRide);
  }
}
