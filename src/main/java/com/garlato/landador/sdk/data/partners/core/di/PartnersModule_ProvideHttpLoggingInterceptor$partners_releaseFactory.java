/*
 * Dagger factory for the HttpLoggingInterceptor of PartnersModule: get() defers to the static
 * provideHttpLoggingInterceptor, which calls the module and throws through
 * checkNotNullFromProvides if the module returns null.
 */
package com.garlato.landador.sdk.data.partners.core.di;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PartnersModule_ProvideHttpLoggingInterceptor$partners_releaseFactory implements Factory<HttpLoggingInterceptor> {
  private final PartnersModule module;

  public PartnersModule_ProvideHttpLoggingInterceptor$partners_releaseFactory(PartnersModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(module);
  }

  public static PartnersModule_ProvideHttpLoggingInterceptor$partners_releaseFactory create(PartnersModule module) {
    return new PartnersModule_ProvideHttpLoggingInterceptor$partners_releaseFactory(module);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(PartnersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpLoggingInterceptor());
  }
}
