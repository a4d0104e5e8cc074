/*
 * Supplies BookProductModelDataMapper objects with no dependencies; get() delegates to
 * newInstance, which makes a new mapper per call, and create() returns one shared factory.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper;

import dagger.internal.Factory;

public final class BookProductModelDataMapper_Factory implements Factory<BookProductModelDataMapper> {
  @Override
  public BookProductModelDataMapper get() {
    return newInstance();
  }

  public static BookProductModelDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookProductModelDataMapper newInstance() {
    return new BookProductModelDataMapper();
  }

  private static final class InstanceHolder {
    /**
     * Built on first use of InstanceHolder, which happens inside create(); class initialization
     * runs once, so every caller gets this same factory.
     */
    private static final BookProductModelDataMapper_Factory INSTANCE = new BookProductModelDataMapper_Factory();
  }
}
