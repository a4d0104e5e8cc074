/*
 * Each get call returns a new BookShopItemDomainDataMapper, and create always hands back the same
 * factory object.
 */
package com.garlato.landador.ui.bookticket.data.mapper;

import dagger.internal.Factory;

public final class BookShopItemDomainDataMapper_Factory implements Factory<BookShopItemDomainDataMapper> {
  @Override
  public BookShopItemDomainDataMapper get() {
    return newInstance();
  }

  public static BookShopItemDomainDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookShopItemDomainDataMapper newInstance() {
    return new BookShopItemDomainDataMapper();
  }

  /**
   * INSTANCE stays unbuilt until create first touches the holder, and class initialization then
   * sets it exactly once.
   */
  private static final class InstanceHolder {
    private static final BookShopItemDomainDataMapper_Factory INSTANCE = new BookShopItemDomainDataMapper_Factory();
  }
}
