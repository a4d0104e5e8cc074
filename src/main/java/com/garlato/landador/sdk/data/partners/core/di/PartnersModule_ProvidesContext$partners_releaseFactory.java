/*
 * Dagger factory for the Context of PartnersModule: get() and the static providesContext call the
 * module and throw through checkNotNullFromProvides on a null result.
 */
package com.garlato.landador.sdk.data.partners.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PartnersModule_ProvidesContext$partners_releaseFactory implements Factory<Context> {
  private final PartnersModule module;

  public PartnersModule_ProvidesContext$partners_releaseFactory(PartnersModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static PartnersModule_ProvidesContext$partners_releaseFactory create(PartnersModule module) {
    return new PartnersModule_ProvidesContext$partners_releaseFactory(module);
  }

  public static Context providesContext(PartnersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesContext());
  }
}
