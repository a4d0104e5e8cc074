/*
 * Supplies TicketModelDataMapper objects, each built around a TicketItemModelDataMapper taken from
 * a provider; get() reads the provider and passes the item mapper to newInstance.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketModelDataMapper_Factory implements Factory<TicketModelDataMapper> {
  private final Provider<TicketItemModelDataMapper> ticketItemModelDataMapperProvider;

  public TicketModelDataMapper_Factory(
      Provider<TicketItemModelDataMapper> ticketItemModelDataMapperProvider) {
    this.ticketItemModelDataMapperProvider = ticketItemModelDataMapperProvider;
  }

  @Override
  public TicketModelDataMapper get() {
    // Each call builds a new TicketModelDataMapper; with the item mapper factory above behind the
    // provider, each one would also get its own new item mapper.
    return newInstance(ticketItemModelDataMapperProvider.get());
  }

  public static TicketModelDataMapper_Factory create(
      Provider<TicketItemModelDataMapper> ticketItemModelDataMapperProvider) {
    // Returns a new factory per call, since each factory holds its own provider, unlike the shared
    // factories of the no-dependency mappers.
    return new TicketModelDataMapper_Factory(ticketItemModelDataMapperProvider);
  }

  public static TicketModelDataMapper newInstance(
      TicketItemModelDataMapper ticketItemModelDataMapper) {
    return new TicketModelDataMapper(ticketItemModelDataMapper);
  }
}
