/*
 * Supplies NfcWorkflowFactory objects to Dagger, each built around an NfcLibNfcSource taken from a
 * provider. The create method wraps that provider, and newInstance does the construction.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow;

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NfcWorkflowFactory_Factory implements Factory<NfcWorkflowFactory> {
  private final Provider<NfcLibNfcSource> nfcLibNfcSourceProvider;

  public NfcWorkflowFactory_Factory(Provider<NfcLibNfcSource> nfcLibNfcSourceProvider) {
    this.nfcLibNfcSourceProvider = nfcLibNfcSourceProvider;
  }

  @Override
  public NfcWorkflowFactory get() {
    // Asks the provider for a source on every get and constructs a new NfcWorkflowFactory each
    // time, so nothing is cached here.
    return newInstance(nfcLibNfcSourceProvider.get());
  }

  public static NfcWorkflowFactory_Factory create(Provider<NfcLibNfcSource> nfcLibNfcSourceProvider) {
    return new NfcWorkflowFactory_Factory(nfcLibNfcSourceProvider);
  }

  public static NfcWorkflowFactory newInstance(NfcLibNfcSource nfcLibNfcSource) {
    return new NfcWorkflowFactory(nfcLibNfcSource);
  }
}
