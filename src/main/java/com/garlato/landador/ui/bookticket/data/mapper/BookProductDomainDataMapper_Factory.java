/*
 * Makes a separate BookProductDomainDataMapper on each get call, and create reuses one factory
 * object kept in a nested holder.
 */
package com.garlato.landador.ui.bookticket.data.mapper;

import dagger.internal.Factory;

public final class BookProductDomainDataMapper_Factory implements Factory<BookProductDomainDataMapper> {
  @Override
  public BookProductDomainDataMapper get() {
    return newInstance();
  }

  public static BookProductDomainDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookProductDomainDataMapper newInstance() {
    return new BookProductDomainDataMapper();
  }

  /**
   * The holder class loads on the first create call, and the JVM initializes it only once across
   * threads.
   */
  private static final class InstanceHolder {
    private static final BookProductDomainDataMapper_Factory INSTANCE = new BookProductDomainDataMapper_Factory();
  }
}
