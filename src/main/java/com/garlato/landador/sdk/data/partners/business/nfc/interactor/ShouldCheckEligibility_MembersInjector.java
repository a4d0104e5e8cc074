/*
 * Fills the nfcWorkflowFactory field of a ShouldCheckEligibility through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShouldCheckEligibility_MembersInjector implements MembersInjector<ShouldCheckEligibility> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public ShouldCheckEligibility_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<ShouldCheckEligibility> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new ShouldCheckEligibility_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(ShouldCheckEligibility instance) {
    // The provider is read at injection time and not in the constructor, so each injectMembers
    // call asks it for a value again.
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  public static void injectNfcWorkflowFactory(ShouldCheckEligibility instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
