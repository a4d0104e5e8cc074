/*
 * Dagger Factory for HermaasBookSource. It stores a Context provider and a Gson provider, then on
 * each get resolves both and constructs a new source through newInstance.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas;

import android.content.Context;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HermaasBookSource_Factory implements Factory<HermaasBookSource> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public HermaasBookSource_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public HermaasBookSource get() {
    // Nothing is cached here, so two get calls give two sources. If either provider throws, no
    // source is built and the exception reaches the caller.
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static HermaasBookSource_Factory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new HermaasBookSource_Factory(contextProvider, gsonProvider);
  }

  public static HermaasBookSource newInstance(Context context, Gson gson) {
    return new HermaasBookSource(context, gson);
  }
}
