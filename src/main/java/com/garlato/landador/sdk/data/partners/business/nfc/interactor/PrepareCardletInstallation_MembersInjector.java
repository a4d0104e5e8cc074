/*
 * Fills the nfcWorkflowFactory field of a PrepareCardletInstallation through Dagger's
 * MembersInjector contract. The create method wraps a provider, and injectMembers reads it and
 * passes the value to the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrepareCardletInstallation_MembersInjector implements MembersInjector<PrepareCardletInstallation> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public PrepareCardletInstallation_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<PrepareCardletInstallation> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new PrepareCardletInstallation_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(PrepareCardletInstallation instance) {
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so PrepareCardletInstallation.nfcWorkflowFactory must stay
   * non-private and visible within this package.
   */
  public static void injectNfcWorkflowFactory(PrepareCardletInstallation instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
