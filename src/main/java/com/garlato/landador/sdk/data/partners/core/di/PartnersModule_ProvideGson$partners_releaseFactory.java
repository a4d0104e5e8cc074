/*
 * Dagger factory for the Gson of PartnersModule: both get() and the static provideGson call the
 * module's provideGson, and checkNotNullFromProvides throws if it returns null.
 */
package com.garlato.landador.sdk.data.partners.core.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PartnersModule_ProvideGson$partners_releaseFactory implements Factory<Gson> {
  private final PartnersModule module;

  public PartnersModule_ProvideGson$partners_releaseFactory(PartnersModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static PartnersModule_ProvideGson$partners_releaseFactory create(PartnersModule module) {
    return new PartnersModule_ProvideGson$partners_releaseFactory(module);
  }

  public static Gson provideGson(PartnersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
