/*
 * Creates MonCompteAccountSource objects from a context provider and a Gson provider. get draws
 * both values and calls newInstance, which callers can also use directly; init still has to be run
 * on the result before it is used.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte;

import android.content.Context;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonCompteAccountSource_Factory implements Factory<MonCompteAccountSource> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public MonCompteAccountSource_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MonCompteAccountSource get() {
    // A new source is built on each get; any single-instance scoping is not handled here.
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static MonCompteAccountSource_Factory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new MonCompteAccountSource_Factory(contextProvider, gsonProvider);
  }

  public static MonCompteAccountSource newInstance(Context context, Gson gson) {
    return new MonCompteAccountSource(context, gson);
  }
}
