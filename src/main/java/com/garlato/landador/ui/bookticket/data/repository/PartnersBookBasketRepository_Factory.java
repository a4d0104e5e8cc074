/*
 * Builds a PartnersBookBasketRepository from a BookBasketDomainDataMapper. The factory keeps the
 * mapper provider it receives in create or the constructor. Each get call takes a mapper from that
 * provider and passes it to newInstance, which can also be called directly with a mapper.
 */
package com.garlato.landador.ui.bookticket.data.repository;

import com.garlato.landador.ui.bookticket.data.mapper.BookBasketDomainDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnersBookBasketRepository_Factory implements Factory<PartnersBookBasketRepository> {
  private final Provider<BookBasketDomainDataMapper> bookBasketDomainDataMapperProvider;

  public PartnersBookBasketRepository_Factory(
      Provider<BookBasketDomainDataMapper> bookBasketDomainDataMapperProvider) {
    this.bookBasketDomainDataMapperProvider = bookBasketDomainDataMapperProvider;
  }

  @Override
  public PartnersBookBasketRepository get() {
    // The provider is asked again on each call, so repositories share a mapper only if that
    // provider returns the same object.
    return newInstance(bookBasketDomainDataMapperProvider.get());
  }

  public static PartnersBookBasketRepository_Factory create(
      Provider<BookBasketDomainDataMapper> bookBasketDomainDataMapperProvider) {
    return new PartnersBookBasketRepository_Factory(bookBasketDomainDataMapperProvider);
  }

  public static PartnersBookBasketRepository newInstance(
      BookBasketDomainDataMapper bookBasketDomainDataMapper) {
    // Each call makes a new repository and does not cache it.
    return new PartnersBookBasketRepository(bookBasketDomainDataMapper);
  }
}
