/*
 * Fills the nfcWorkflowFactory field of an IsCardletInstalled through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IsCardletInstalled_MembersInjector implements MembersInjector<IsCardletInstalled> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public IsCardletInstalled_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<IsCardletInstalled> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new IsCardletInstalled_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(IsCardletInstalled instance) {
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  /**
   * Because this helper is static, code can call it with any factory and no injector instance, and
   * it writes the field directly.
   */
  public static void injectNfcWorkflowFactory(IsCardletInstalled instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
