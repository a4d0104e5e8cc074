/*
 * Builds EvTechVadBookSource objects as a Dagger Factory. The constructor or create keeps the two
 * providers, which are only asked for values when get runs.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad;

import android.content.Context;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvTechVadBookSource_Factory implements Factory<EvTechVadBookSource> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public EvTechVadBookSource_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EvTechVadBookSource get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static EvTechVadBookSource_Factory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new EvTechVadBookSource_Factory(contextProvider, gsonProvider);
  }

  /**
   * Builds directly from values already held. get uses it after resolving the Context and the
   * Gson, so every get yields a separate instance.
   */
  public static EvTechVadBookSource newInstance(Context context, Gson gson) {
    return new EvTechVadBookSource(context, gson);
  }
}
