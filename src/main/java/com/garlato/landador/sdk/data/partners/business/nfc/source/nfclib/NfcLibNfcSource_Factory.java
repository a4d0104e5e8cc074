/*
 * Builds NfcLibNfcSource instances from an Android Context that a Dagger provider supplies.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NfcLibNfcSource_Factory implements Factory<NfcLibNfcSource> {
  private final Provider<Context> contextProvider;

  public NfcLibNfcSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NfcLibNfcSource get() {
    // Each get reads the context provider again and constructs a new NfcLibNfcSource through
    // newInstance, so this class caches nothing.
    return newInstance(contextProvider.get());
  }

  public static NfcLibNfcSource_Factory create(Provider<Context> contextProvider) {
    return new NfcLibNfcSource_Factory(contextProvider);
  }

  public static NfcLibNfcSource newInstance(Context context) {
    return new NfcLibNfcSource(context);
  }
}
