/*
 * Hands out a new BookBasketDomainDataMapper on every get call, while create returns one shared
 * factory object.
 */
package com.garlato.landador.ui.bookticket.data.mapper;

import dagger.internal.Factory;

public final class BookBasketDomainDataMapper_Factory implements Factory<BookBasketDomainDataMapper> {
  @Override
  public BookBasketDomainDataMapper get() {
    return newInstance();
  }

  public static BookBasketDomainDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookBasketDomainDataMapper newInstance() {
    return new BookBasketDomainDataMapper();
  }

  /**
   * INSTANCE is built only when create first reads it, and the JVM's class initialization makes
   * this thread-safe.
   */
  private static final class InstanceHolder {
    private static final BookBasketDomainDataMapper_Factory INSTANCE = new BookBasketDomainDataMapper_Factory();
  }
}
