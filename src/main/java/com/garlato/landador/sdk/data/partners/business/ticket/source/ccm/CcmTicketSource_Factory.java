/*
 * Builds CcmTicketSource instances for Dagger from an Android Context and a Gson instance, each
 * drawn from its own provider.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.source.ccm;

import android.content.Context;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CcmTicketSource_Factory implements Factory<CcmTicketSource> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public CcmTicketSource_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CcmTicketSource get() {
    // Both providers are read on every get and passed in constructor order, context first and then
    // Gson, so each call builds a new CcmTicketSource.
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static CcmTicketSource_Factory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new CcmTicketSource_Factory(contextProvider, gsonProvider);
  }

  public static CcmTicketSource newInstance(Context context, Gson gson) {
    return new CcmTicketSource(context, gson);
  }
}
