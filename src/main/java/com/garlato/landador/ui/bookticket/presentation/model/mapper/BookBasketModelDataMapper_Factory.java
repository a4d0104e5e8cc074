/*
 * Supplies BookBasketModelDataMapper objects with no dependencies; get() and newInstance() each
 * build a new mapper, while create() returns one shared factory.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper;

import dagger.internal.Factory;

public final class BookBasketModelDataMapper_Factory implements Factory<BookBasketModelDataMapper> {
  @Override
  public BookBasketModelDataMapper get() {
    return newInstance();
  }

  public static BookBasketModelDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookBasketModelDataMapper newInstance() {
    return new BookBasketModelDataMapper();
  }

  private static final class InstanceHolder {
    /**
     * The shared factory is built only when create() first touches InstanceHolder, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static final BookBasketModelDataMapper_Factory INSTANCE = new BookBasketModelDataMapper_Factory();
  }
}
