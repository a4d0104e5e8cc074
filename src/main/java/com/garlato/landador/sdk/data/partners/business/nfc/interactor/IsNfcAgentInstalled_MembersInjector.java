/*
 * Fills the nfcWorkflowFactory field of an IsNfcAgentInstalled through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IsNfcAgentInstalled_MembersInjector implements MembersInjector<IsNfcAgentInstalled> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public IsNfcAgentInstalled_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<IsNfcAgentInstalled> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new IsNfcAgentInstalled_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(IsNfcAgentInstalled instance) {
    // The provider is read at injection time and not at construction, so each call to
    // injectMembers requests a value again.
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  public static void injectNfcWorkflowFactory(IsNfcAgentInstalled instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
