/*
 * Supplies BookPaymentModelDataMapper objects with no dependencies; every get() or newInstance()
 * call makes a new mapper, and create() returns the same factory each time.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper;

import dagger.internal.Factory;

public final class BookPaymentModelDataMapper_Factory implements Factory<BookPaymentModelDataMapper> {
  @Override
  public BookPaymentModelDataMapper get() {
    return newInstance();
  }

  public static BookPaymentModelDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookPaymentModelDataMapper newInstance() {
    return new BookPaymentModelDataMapper();
  }

  private static final class InstanceHolder {
    /**
     * Lives in a nested holder class so it is built lazily, on the first create() call, and
     * exactly once by JVM class initialization.
     */
    private static final BookPaymentModelDataMapper_Factory INSTANCE = new BookPaymentModelDataMapper_Factory();
  }
}
