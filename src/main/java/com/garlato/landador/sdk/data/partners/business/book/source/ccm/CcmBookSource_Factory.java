/*
 * Supplies CcmBookSource objects under Dagger's Factory contract, from a Context provider and a
 * Gson provider that the constructor or create stores without reading.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.ccm;

import android.content.Context;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CcmBookSource_Factory implements Factory<CcmBookSource> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public CcmBookSource_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CcmBookSource get() {
    // Asks both providers on every call, context first, and builds through newInstance, so each
    // get returns a new CcmBookSource.
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static CcmBookSource_Factory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new CcmBookSource_Factory(contextProvider, gsonProvider);
  }

  public static CcmBookSource newInstance(Context context, Gson gson) {
    return new CcmBookSource(context, gson);
  }
}
