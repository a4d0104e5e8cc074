/*
 * Supplies new CartItemMapperCcm objects, which need no dependencies; create returns one shared
 * factory kept in a lazily loaded holder class.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm;

import dagger.internal.Factory;

public final class CartItemMapperCcm_Factory implements Factory<CartItemMapperCcm> {
  @Override
  public CartItemMapperCcm get() {
    return newInstance();
  }

  public static CartItemMapperCcm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CartItemMapperCcm newInstance() {
    return new CartItemMapperCcm();
  }

  private static final class InstanceHolder {
    /**
     * Built on the first create call, when the JVM initializes the holder class, and only once.
     */
    private static final CartItemMapperCcm_Factory INSTANCE = new CartItemMapperCcm_Factory();
  }
}
