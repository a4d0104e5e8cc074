/*
 * Supplies new CardProductMapperCcm objects with no arguments; create always returns the single
 * factory held below.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper;

import dagger.internal.Factory;

public final class CardProductMapperCcm_Factory implements Factory<CardProductMapperCcm> {
  @Override
  public CardProductMapperCcm get() {
    return newInstance();
  }

  public static CardProductMapperCcm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Both get and this method construct a fresh mapper; the factory itself holds no state.
   */
  public static CardProductMapperCcm newInstance() {
    return new CardProductMapperCcm();
  }

  private static final class InstanceHolder {
    private static final CardProductMapperCcm_Factory INSTANCE = new CardProductMapperCcm_Factory();
  }
}
