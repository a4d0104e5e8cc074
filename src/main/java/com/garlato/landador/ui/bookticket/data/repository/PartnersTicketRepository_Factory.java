/*
 * Yields a PartnersTicketRepository holding a TicketDomainDataMapper. The factory stores the
 * mapper provider passed to create or the constructor. get takes a mapper from it on each call and
 * passes it to newInstance, which builds the repository and accepts a mapper directly too.
 */
package com.garlato.landador.ui.bookticket.data.repository;

import com.garlato.landador.ui.bookticket.data.mapper.TicketDomainDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnersTicketRepository_Factory implements Factory<PartnersTicketRepository> {
  private final Provider<TicketDomainDataMapper> ticketDomainDataMapperProvider;

  public PartnersTicketRepository_Factory(
      Provider<TicketDomainDataMapper> ticketDomainDataMapperProvider) {
    this.ticketDomainDataMapperProvider = ticketDomainDataMapperProvider;
  }

  @Override
  public PartnersTicketRepository get() {
    // The provider is requested each time, so mapper sharing depends only on what that provider
    // returns.
    return newInstance(ticketDomainDataMapperProvider.get());
  }

  public static PartnersTicketRepository_Factory create(
      Provider<TicketDomainDataMapper> ticketDomainDataMapperProvider) {
    return new PartnersTicketRepository_Factory(ticketDomainDataMapperProvider);
  }

  public static PartnersTicketRepository newInstance(TicketDomainDataMapper ticketDomainDataMapper) {
    // A new repository is made per call.
    return new PartnersTicketRepository(ticketDomainDataMapper);
  }
}
