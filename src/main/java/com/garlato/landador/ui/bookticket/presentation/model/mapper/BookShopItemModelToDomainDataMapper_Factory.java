/*
 * Supplies BookShopItemModelToDomainDataMapper objects with no dependencies; get() and
 * newInstance() both construct a fresh mapper, and create() returns a single factory shared by all
 * callers.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper;

import dagger.internal.Factory;

public final class BookShopItemModelToDomainDataMapper_Factory implements Factory<BookShopItemModelToDomainDataMapper> {
  @Override
  public BookShopItemModelToDomainDataMapper get() {
    return newInstance();
  }

  public static BookShopItemModelToDomainDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookShopItemModelToDomainDataMapper newInstance() {
    return new BookShopItemModelToDomainDataMapper();
  }

  private static final class InstanceHolder {
    /**
     * Created when create() first loads InstanceHolder; the JVM initializes that class once, so
     * the instance is built lazily and never twice, even under concurrent calls.
     */
    private static final BookShopItemModelToDomainDataMapper_Factory INSTANCE = new BookShopItemModelToDomainDataMapper_Factory();
  }
}
