/*
 * Creates JustrideTicketSource objects from an Android Context taken from the stored provider at
 * each get call.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.source.justride;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JustrideTicketSource_Factory implements Factory<JustrideTicketSource> {
  private final Provider<Context> contextProvider;

  public JustrideTicketSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JustrideTicketSource get() {
    return newInstance(contextProvider.get());
  }

  public static JustrideTicketSource_Factory create(Provider<Context> contextProvider) {
    return new JustrideTicketSource_Factory(contextProvider);
  }

  /**
   * The Context goes straight to the constructor; which Context it is depends entirely on how the
   * provider is bound.
   */
  public static JustrideTicketSource newInstance(Context context) {
    return new JustrideTicketSource(context);
  }
}
