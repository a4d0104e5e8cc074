/*
 * Constructs a new BookTicketLoaderDomainDataMapper whenever get is called, and create returns the
 * single shared factory held in a nested class.
 */
package com.garlato.landador.ui.bookticket.data.mapper;

import dagger.internal.Factory;

public final class BookTicketLoaderDomainDataMapper_Factory implements Factory<BookTicketLoaderDomainDataMapper> {
  @Override
  public BookTicketLoaderDomainDataMapper get() {
    return newInstance();
  }

  public static BookTicketLoaderDomainDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookTicketLoaderDomainDataMapper newInstance() {
    return new BookTicketLoaderDomainDataMapper();
  }

  /**
   * Holding INSTANCE in its own class defers its creation to the first create call, and the JVM
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final BookTicketLoaderDomainDataMapper_Factory INSTANCE = new BookTicketLoaderDomainDataMapper_Factory();
  }
}
