/*
 * Fills the nfcWorkflowFactory field of a BindNfcService through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads that provider and passes
 * the value to the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindNfcService_MembersInjector implements MembersInjector<BindNfcService> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public BindNfcService_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<BindNfcService> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new BindNfcService_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(BindNfcService instance) {
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  /**
   * Writes the field directly, so BindNfcService.nfcWorkflowFactory must stay non-private and
   * reachable from this package.
   */
  public static void injectNfcWorkflowFactory(BindNfcService instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
