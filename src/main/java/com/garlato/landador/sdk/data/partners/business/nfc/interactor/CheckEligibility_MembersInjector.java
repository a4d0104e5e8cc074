/*
 * Fills the nfcWorkflowFactory field of a CheckEligibility through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckEligibility_MembersInjector implements MembersInjector<CheckEligibility> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public CheckEligibility_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<CheckEligibility> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new CheckEligibility_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(CheckEligibility instance) {
    // The provider is read at injection time and not in the constructor, so each injectMembers
    // call asks it for a value again.
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  public static void injectNfcWorkflowFactory(CheckEligibility instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
