/*
 * Supplies AccountWorkflowFactory objects through Dagger's Factory interface. It wires in two
 * account sources, a ticket source, a book source and two user mappers. The constructor or create
 * receives a provider for each of the six dependencies and keeps it unchanged. Each get call pulls
 * one value from every provider and hands them to newInstance, which runs the
 * AccountWorkflowFactory constructor. newInstance can also be called directly with ready objects
 * when no providers are involved.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow;

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper;
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper;
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource;
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource;
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource;
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountWorkflowFactory_Factory implements Factory<AccountWorkflowFactory> {
  /**
   * The six provider fields are final and set once; holding providers instead of values defers
   * resolving each dependency until get runs.
   */
  private final Provider<MonCompteAccountSource> monCompteAccountSourceProvider;

  private final Provider<HofundAccountSource> hofundAccountSourceProvider;

  private final Provider<JustrideTicketSource> justrideTicketSourceProvider;

  private final Provider<EvTechVadBookSource> evTechVadBookSourceProvider;

  private final Provider<UserHofundMapper> userHofundMapperProvider;

  private final Provider<UserMonCompteMapper> userMonCompteMapperProvider;

  public AccountWorkflowFactory_Factory(
      Provider<MonCompteAccountSource> monCompteAccountSourceProvider,
      Provider<HofundAccountSource> hofundAccountSourceProvider,
      Provider<JustrideTicketSource> justrideTicketSourceProvider,
      Provider<EvTechVadBookSource> evTechVadBookSourceProvider,
      Provider<UserHofundMapper> userHofundMapperProvider,
      Provider<UserMonCompteMapper> userMonCompteMapperProvider) {
    // Providers are stored as given with no null check, so a null provider only fails later, when
    // get calls it.
    this.monCompteAccountSourceProvider = monCompteAccountSourceProvider;
    this.hofundAccountSourceProvider = hofundAccountSourceProvider;
    this.justrideTicketSourceProvider = justrideTicketSourceProvider;
    this.evTechVadBookSourceProvider = evTechVadBookSourceProvider;
    this.userHofundMapperProvider = userHofundMapperProvider;
    this.userMonCompteMapperProvider = userMonCompteMapperProvider;
  }

  @Override
  public AccountWorkflowFactory get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor-parameter
    // order, once each per call. A new AccountWorkflowFactory is built every time; whether the
    // dependencies inside it are shared depends on the binding behind each provider.
    return newInstance(monCompteAccountSourceProvider.get(), hofundAccountSourceProvider.get(), justrideTicketSourceProvider.get(), evTechVadBookSourceProvider.get(), userHofundMapperProvider.get(), userMonCompteMapperProvider.get());
  }

  public static AccountWorkflowFactory_Factory create(
      Provider<MonCompteAccountSource> monCompteAccountSourceProvider,
      Provider<HofundAccountSource> hofundAccountSourceProvider,
      Provider<JustrideTicketSource> justrideTicketSourceProvider,
      Provider<EvTechVadBookSource> evTechVadBookSourceProvider,
      Provider<UserHofundMapper> userHofundMapperProvider,
      Provider<UserMonCompteMapper> userMonCompteMapperProvider) {
    // A new factory object is built on every call; nothing is cached here.
    return new AccountWorkflowFactory_Factory(monCompteAccountSourceProvider, hofundAccountSourceProvider, justrideTicketSourceProvider, evTechVadBookSourceProvider, userHofundMapperProvider, userMonCompteMapperProvider);
  }

  public static AccountWorkflowFactory newInstance(
      MonCompteAccountSource monCompteAccountSource, HofundAccountSource hofundAccountSource,
      JustrideTicketSource justrideTicketSource, EvTechVadBookSource evTechVadBookSource,
      UserHofundMapper userHofundMapper, UserMonCompteMapper userMonCompteMapper) {
    // The arguments must follow the AccountWorkflowFactory constructor's order and are forwarded
    // unchanged.
    return new AccountWorkflowFactory(monCompteAccountSource, hofundAccountSource, justrideTicketSource, evTechVadBookSource, userHofundMapper, userMonCompteMapper);
  }
}
