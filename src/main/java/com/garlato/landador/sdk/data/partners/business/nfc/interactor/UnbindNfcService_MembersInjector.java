/*
 * Fills the nfcWorkflowFactory field of an UnbindNfcService through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnbindNfcService_MembersInjector implements MembersInjector<UnbindNfcService> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public UnbindNfcService_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<UnbindNfcService> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new UnbindNfcService_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(UnbindNfcService instance) {
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  /**
   * Writes the field directly, so UnbindNfcService.nfcWorkflowFactory must stay non-private and
   * reachable from this package.
   */
  public static void injectNfcWorkflowFactory(UnbindNfcService instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
