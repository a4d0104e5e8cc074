/*
 * Builds a PartnersBookPaymentRepository around a BookPaymentDomainDataMapper. create or the
 * constructor stores the mapper provider. get asks that provider for a mapper and sends it through
 * newInstance, the single construction path, which also accepts a mapper directly.
 */
package com.garlato.landador.ui.bookticket.data.repository;

import com.garlato.landador.ui.bookticket.data.mapper.BookPaymentDomainDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnersBookPaymentRepository_Factory implements Factory<PartnersBookPaymentRepository> {
  private final Provider<BookPaymentDomainDataMapper> bookPaymentDomainDataMapperProvider;

  public PartnersBookPaymentRepository_Factory(
      Provider<BookPaymentDomainDataMapper> bookPaymentDomainDataMapperProvider) {
    this.bookPaymentDomainDataMapperProvider = bookPaymentDomainDataMapperProvider;
  }

  @Override
  public PartnersBookPaymentRepository get() {
    // The provider is queried on every get call, so repositories share a mapper only if the
    // provider hands back one instance.
    return newInstance(bookPaymentDomainDataMapperProvider.get());
  }

  public static PartnersBookPaymentRepository_Factory create(
      Provider<BookPaymentDomainDataMapper> bookPaymentDomainDataMapperProvider) {
    return new PartnersBookPaymentRepository_Factory(bookPaymentDomainDataMapperProvider);
  }

  public static PartnersBookPaymentRepository newInstance(
      BookPaymentDomainDataMapper bookPaymentDomainDataMapper) {
    // A new repository comes back from every call and none is kept.
    return new PartnersBookPaymentRepository(bookPaymentDomainDataMapper);
  }
}
