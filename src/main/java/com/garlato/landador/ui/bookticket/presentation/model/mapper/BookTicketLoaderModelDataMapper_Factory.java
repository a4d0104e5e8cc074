/*
 * Supplies BookTicketLoaderModelDataMapper objects with no dependencies; each get() or
 * newInstance() call constructs a new mapper, and create() returns one factory shared by all.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper;

import dagger.internal.Factory;

public final class BookTicketLoaderModelDataMapper_Factory implements Factory<BookTicketLoaderModelDataMapper> {
  @Override
  public BookTicketLoaderModelDataMapper get() {
    return newInstance();
  }

  public static BookTicketLoaderModelDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookTicketLoaderModelDataMapper newInstance() {
    return new BookTicketLoaderModelDataMapper();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays building this factory until create() first runs; JVM class
     * initialization guarantees it is built once, also across threads.
     */
    private static final BookTicketLoaderModelDataMapper_Factory INSTANCE = new BookTicketLoaderModelDataMapper_Factory();
  }
}
