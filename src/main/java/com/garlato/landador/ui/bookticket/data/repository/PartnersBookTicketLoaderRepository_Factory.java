/*
 * Creates a PartnersBookTicketLoaderRepository that wraps a BookTicketLoaderDomainDataMapper. The
 * mapper provider is captured once, through create or the constructor. Each get call pulls a
 * mapper from it and delegates to newInstance, the only construction path, which can also be
 * called directly with a mapper.
 */
package com.garlato.landador.ui.bookticket.data.repository;

import com.garlato.landador.ui.bookticket.data.mapper.BookTicketLoaderDomainDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnersBookTicketLoaderRepository_Factory implements Factory<PartnersBookTicketLoaderRepository> {
  private final Provider<BookTicketLoaderDomainDataMapper> bookTicketLoaderDomainDataMapperProvider;

  public PartnersBookTicketLoaderRepository_Factory(
      Provider<BookTicketLoaderDomainDataMapper> bookTicketLoaderDomainDataMapperProvider) {
    this.bookTicketLoaderDomainDataMapperProvider = bookTicketLoaderDomainDataMapperProvider;
  }

  @Override
  public PartnersBookTicketLoaderRepository get() {
    // The provider is read anew for every repository built here, so the repositories share a
    // mapper only if that provider always returns one object.
    return newInstance(bookTicketLoaderDomainDataMapperProvider.get());
  }

  public static PartnersBookTicketLoaderRepository_Factory create(
      Provider<BookTicketLoaderDomainDataMapper> bookTicketLoaderDomainDataMapperProvider) {
    return new PartnersBookTicketLoaderRepository_Factory(bookTicketLoaderDomainDataMapperProvider);
  }

  public static PartnersBookTicketLoaderRepository newInstance(
      BookTicketLoaderDomainDataMapper bookTicketLoaderDomainDataMapper) {
    // Nothing is cached, so each call returns a separate repository.
    return new PartnersBookTicketLoaderRepository(bookTicketLoaderDomainDataMapper);
  }
}
