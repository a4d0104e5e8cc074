/*
 * Fills the nfcWorkflowFactory field of an OpenStore through Dagger's MembersInjector contract.
 * The create method wraps a provider, and injectMembers reads it and passes the value to the
 * static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenStore_MembersInjector implements MembersInjector<OpenStore> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public OpenStore_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<OpenStore> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new OpenStore_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(OpenStore instance) {
    // Reads the provider on each injectMembers call rather than once in the constructor.
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  public static void injectNfcWorkflowFactory(OpenStore instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
