/*
 * Builds HofundAccountSource objects from two providers, one for the Android context and one for
 * the HTTP client. get reads both providers and passes their values to newInstance, which can also
 * be called directly with values already in hand.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.hofund;

import android.content.Context;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HofundAccountSource_Factory implements Factory<HofundAccountSource> {
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public HofundAccountSource_Factory(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public HofundAccountSource get() {
    // Every get builds a new source from newly provided values; this factory caches no instance.
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static HofundAccountSource_Factory create(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new HofundAccountSource_Factory(contextProvider, okHttpClientProvider);
  }

  public static HofundAccountSource newInstance(Context context, OkHttpClient okHttpClient) {
    // The constructor receives the arguments in this order, context first and client second.
    return new HofundAccountSource(context, okHttpClient);
  }
}
