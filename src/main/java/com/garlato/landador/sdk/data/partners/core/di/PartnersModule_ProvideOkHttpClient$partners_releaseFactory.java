package com.garlato.landador.sdk.data.partners.core.di;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the OkHttpClient of PartnersModule, whose provider method needs a logging
 * interceptor, so the factory holds a provider for it alongside the module. A null client from the
 * module makes checkNotNullFromProvides throw.
 */
public final class PartnersModule_ProvideOkHttpClient$partners_releaseFactory implements Factory<OkHttpClient> {
  private final PartnersModule module;
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public PartnersModule_ProvideOkHttpClient$partners_releaseFactory(PartnersModule module, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.module = module;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor provider is asked again on each get(), and its value is passed straight to
    // the module's provideOkHttpClient.
    return provideOkHttpClient(module, httpLoggingInterceptorProvider.get());
  }

  public static PartnersModule_ProvideOkHttpClient$partners_releaseFactory create(PartnersModule module, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new PartnersModule_ProvideOkHttpClient$partners_releaseFactory(module, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(PartnersModule instance, HttpLoggingInterceptor httpLoggingInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(httpLoggingInterceptor));
  }
}
