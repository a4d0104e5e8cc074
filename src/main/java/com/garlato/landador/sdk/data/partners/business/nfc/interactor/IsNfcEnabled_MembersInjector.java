/*
 * Fills the nfcWorkflowFactory field of an IsNfcEnabled through Dagger's MembersInjector contract.
 * The create method wraps a provider, and injectMembers reads it and passes the value to the
 * static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IsNfcEnabled_MembersInjector implements MembersInjector<IsNfcEnabled> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public IsNfcEnabled_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<IsNfcEnabled> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new IsNfcEnabled_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(IsNfcEnabled instance) {
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  /**
   * Writes the field directly, so IsNfcEnabled.nfcWorkflowFactory must stay non-private and
   * reachable from this package.
   */
  public static void injectNfcWorkflowFactory(IsNfcEnabled instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
