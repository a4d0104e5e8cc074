/*
 * Fills the nfcWorkflowFactory field of an InstallCardlet through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor;

import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallCardlet_MembersInjector implements MembersInjector<InstallCardlet> {
  private final Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider;

  public InstallCardlet_MembersInjector(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    this.nfcWorkflowFactoryProvider = nfcWorkflowFactoryProvider;
  }

  public static MembersInjector<InstallCardlet> create(Provider<NfcWorkflowFactory> nfcWorkflowFactoryProvider) {
    return new InstallCardlet_MembersInjector(nfcWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(InstallCardlet instance) {
    injectNfcWorkflowFactory(instance, nfcWorkflowFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so InstallCardlet.nfcWorkflowFactory must stay non-private and
   * visible within this package.
   */
  public static void injectNfcWorkflowFactory(InstallCardlet instance, NfcWorkflowFactory nfcWorkflowFactory) {
    instance.nfcWorkflowFactory = nfcWorkflowFactory;
  }
}
