/*
 * Yields a new BookPaymentDomainDataMapper from each get call, and create always returns the same
 * single factory.
 */
package com.garlato.landador.ui.bookticket.data.mapper;

import dagger.internal.Factory;

public final class BookPaymentDomainDataMapper_Factory implements Factory<BookPaymentDomainDataMapper> {
  @Override
  public BookPaymentDomainDataMapper get() {
    return newInstance();
  }

  public static BookPaymentDomainDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookPaymentDomainDataMapper newInstance() {
    return new BookPaymentDomainDataMapper();
  }

  /**
   * The nested holder delays building INSTANCE until create first runs, and class loading makes
   * that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final BookPaymentDomainDataMapper_Factory INSTANCE = new BookPaymentDomainDataMapper_Factory();
  }
}
