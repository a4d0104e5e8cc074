/*
 * Fills the source fields of an existing Partners object through Dagger member injection. There
 * are eight providers, one for each account, booking, NFC and ticket source, and they are stored
 * when the injector is built. injectMembers then asks each provider for an instance and passes it
 * to the matching static setter, which writes the field directly. The target object must already
 * exist, because this injector only sets its fields and never constructs it.
 */
package com.garlato.landador.sdk.data.partners;

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource;
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource;
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource;
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource;
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource;
import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource;
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource;
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field. The providers are fixed at construction and queried again
 * on every injectMembers call, so whether two injections share a source instance depends on each
 * provider's own scoping.
 */
public final class Partners_MembersInjector implements MembersInjector<Partners> {
  private final Provider<CcmBookSource> ccmBookSourceProvider;

  private final Provider<CcmTicketSource> ccmTicketSourceProvider;

  private final Provider<EvTechVadBookSource> evTechVadBookSourceProvider;

  private final Provider<HermaasBookSource> hermaasBookSourceProvider;

  private final Provider<HofundAccountSource> hofundAccountSourceProvider;

  private final Provider<JustrideTicketSource> justrideTicketSourceProvider;

  private final Provider<MonCompteAccountSource> monCompteAccountSourceProvider;

  private final Provider<NfcLibNfcSource> nfcLibNfcSourceProvider;

  /**
   * Only stores the providers without calling them, so no source is created until injectMembers
   * runs.
   */
  public Partners_MembersInjector(Provider<CcmBookSource> ccmBookSourceProvider,
      Provider<CcmTicketSource> ccmTicketSourceProvider,
      Provider<EvTechVadBookSource> evTechVadBookSourceProvider,
      Provider<HermaasBookSource> hermaasBookSourceProvider,
      Provider<HofundAccountSource> hofundAccountSourceProvider,
      Provider<JustrideTicketSource> justrideTicketSourceProvider,
      Provider<MonCompteAccountSource> monCompteAccountSourceProvider,
      Provider<NfcLibNfcSource> nfcLibNfcSourceProvider) {
    this.ccmBookSourceProvider = ccmBookSourceProvider;
    this.ccmTicketSourceProvider = ccmTicketSourceProvider;
    this.evTechVadBookSourceProvider = evTechVadBookSourceProvider;
    this.hermaasBookSourceProvider = hermaasBookSourceProvider;
    this.hofundAccountSourceProvider = hofundAccountSourceProvider;
    this.justrideTicketSourceProvider = justrideTicketSourceProvider;
    this.monCompteAccountSourceProvider = monCompteAccountSourceProvider;
    this.nfcLibNfcSourceProvider = nfcLibNfcSourceProvider;
  }

  /**
   * Returns a new injector on each call and takes the providers in the same order as the
   * constructor.
   */
  public static MembersInjector<Partners> create(
      Provider<CcmBookSource> ccmBookSourceProvider,
      Provider<CcmTicketSource> ccmTicketSourceProvider,
      Provider<EvTechVadBookSource> evTechVadBookSourceProvider,
      Provider<HermaasBookSource> hermaasBookSourceProvider,
      Provider<HofundAccountSource> hofundAccountSourceProvider,
      Provider<JustrideTicketSource> justrideTicketSourceProvider,
      Provider<MonCompteAccountSource> monCompteAccountSourceProvider,
      Provider<NfcLibNfcSource> nfcLibNfcSourceProvider) {
    return new Partners_MembersInjector(ccmBookSourceProvider, ccmTicketSourceProvider, evTechVadBookSourceProvider, hermaasBookSourceProvider, hofundAccountSourceProvider, justrideTicketSourceProvider, monCompteAccountSourceProvider, nfcLibNfcSourceProvider);
  }

  /**
   * Calls each provider's get once per call, in the order of the assignments below. If a provider
   * throws, the fields set before it stay written and the fields after it stay unset.
   */
  @Override
  public void injectMembers(Partners instance) {
    injectCcmBookSource(instance, ccmBookSourceProvider.get());
    injectCcmTicketSource(instance, ccmTicketSourceProvider.get());
    injectEvTechVadBookSource(instance, evTechVadBookSourceProvider.get());
    injectHermaasBookSource(instance, hermaasBookSourceProvider.get());
    injectHofundAccountSource(instance, hofundAccountSourceProvider.get());
    injectJustrideTicketSource(instance, justrideTicketSourceProvider.get());
    injectMonCompteAccountSource(instance, monCompteAccountSourceProvider.get());
    injectNfcLibNfcSource(instance, nfcLibNfcSourceProvider.get());
  }

  /**
   * Each static setter writes straight to the field, so the field must be reachable from this
   * package. A setter can also be called on its own to replace a single source without touching
   * the others.
   */
  public static void injectCcmBookSource(Partners instance, CcmBookSource ccmBookSource) {
    instance.ccmBookSource = ccmBookSource;
  }

  public static void injectCcmTicketSource(Partners instance, CcmTicketSource ccmTicketSource) {
    instance.ccmTicketSource = ccmTicketSource;
  }

  public static void injectEvTechVadBookSource(Partners instance,
      EvTechVadBookSource evTechVadBookSource) {
    instance.evTechVadBookSource = evTechVadBookSource;
  }

  public static void injectHermaasBookSource(Partners instance, HermaasBookSource hermaasBookSource) {
    instance.hermaasBookSource = hermaasBookSource;
  }

  public static void injectHofundAccountSource(Partners instance,
      HofundAccountSource hofundAccountSource) {
    instance.hofundAccountSource = hofundAccountSource;
  }

  public static void injectJustrideTicketSource(Partners instance,
      JustrideTicketSource justrideTicketSource) {
    instance.justrideTicketSource = justrideTicketSource;
  }

  public static void injectMonCompteAccountSource(Partners instance,
      MonCompteAccountSource monCompteAccountSource) {
    instance.monCompteAccountSource = monCompteAccountSource;
  }

  public static void injectNfcLibNfcSource(Partners instance, NfcLibNfcSource nfcLibNfcSource) {
    instance.nfcLibNfcSource = nfcLibNfcSource;
  }
}
