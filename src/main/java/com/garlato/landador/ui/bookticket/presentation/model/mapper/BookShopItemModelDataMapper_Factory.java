/*
 * Supplies BookShopItemModelDataMapper objects with no dependencies; each get() or newInstance()
 * gives a new mapper, while create() always hands back the one shared factory.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper;

import dagger.internal.Factory;

public final class BookShopItemModelDataMapper_Factory implements Factory<BookShopItemModelDataMapper> {
  @Override
  public BookShopItemModelDataMapper get() {
    return newInstance();
  }

  public static BookShopItemModelDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookShopItemModelDataMapper newInstance() {
    return new BookShopItemModelDataMapper();
  }

  private static final class InstanceHolder {
    /**
     * Kept in a holder class so the factory is created lazily on the first create() call, once
     * only, with thread safety from JVM class initialization.
     */
    private static final BookShopItemModelDataMapper_Factory INSTANCE = new BookShopItemModelDataMapper_Factory();
  }
}
