/*
 * Builds WalletMapperJustRide objects, each wrapping a TicketMapperJustRide taken from the stored
 * provider. The dependency is resolved in get, not when the factory is created, so creating the
 * factory constructs nothing.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletMapperJustRide_Factory implements Factory<WalletMapperJustRide> {
  private final Provider<TicketMapperJustRide> ticketMapperJustRideProvider;

  public WalletMapperJustRide_Factory(Provider<TicketMapperJustRide> ticketMapperJustRideProvider) {
    this.ticketMapperJustRideProvider = ticketMapperJustRideProvider;
  }

  @Override
  public WalletMapperJustRide get() {
    return newInstance(ticketMapperJustRideProvider.get());
  }

  public static WalletMapperJustRide_Factory create(
      Provider<TicketMapperJustRide> ticketMapperJustRideProvider) {
    return new WalletMapperJustRide_Factory(ticketMapperJustRideProvider);
  }

  /**
   * Skips the provider entirely; the caller supplies the ticket mapper.
   */
  public static WalletMapperJustRide newInstance(TicketMapperJustRide ticketMapperJustRide) {
    return new WalletMapperJustRide(ticketMapperJustRide);
  }
}
