/*
 * Fills the nfcWorkflowFactory field of an UnregisterInstallBroadcast through Dagger's
 * MembersInjector contract. The create method wraps a provider, and injectMembers reads it and
 * passes the value to the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnregisterInstallBroadcast_MembersInjector implements MembersInjector<UnregisterInstallBroadcast> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public UnregisterInstallBroadcast_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<UnregisterInstallBroadcast> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new UnregisterInstallBroadcast_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(UnregisterInstallBroadcast instance) {
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  /**
   * Because this helper is static, code can call it without an injector instance, and it assigns
   * the field directly.
   */
  public static void injectNfcWorkflowFactory(UnregisterInstallBroadcast instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
