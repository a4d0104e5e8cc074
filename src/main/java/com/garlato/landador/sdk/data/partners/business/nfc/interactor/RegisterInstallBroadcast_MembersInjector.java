/*
 * Fills the nfcWorkflowFactory field of a RegisterInstallBroadcast through Dagger's
 * MembersInjector contract. The create method wraps a provider, and injectMembers reads it and
 * passes the value to the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterInstallBroadcast_MembersInjector implements MembersInjector<RegisterInstallBroadcast> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public RegisterInstallBroadcast_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<RegisterInstallBroadcast> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new RegisterInstallBroadcast_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(RegisterInstallBroadcast instance) {
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  /**
   * Because this helper is static, it can be called without an injector instance, and it writes
   * the field directly.
   */
  public static void injectNfcWorkflowFactory(RegisterInstallBroadcast instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
