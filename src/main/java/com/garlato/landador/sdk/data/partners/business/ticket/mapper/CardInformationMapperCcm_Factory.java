/*
 * Creates CardInformationMapperCcm objects, which take no dependencies, so every call to create
 * returns one shared factory.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper;

import dagger.internal.Factory;

public final class CardInformationMapperCcm_Factory implements Factory<CardInformationMapperCcm> {
  @Override
  public CardInformationMapperCcm get() {
    return newInstance();
  }

  public static CardInformationMapperCcm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CardInformationMapperCcm newInstance() {
    return new CardInformationMapperCcm();
  }

  /**
   * The JVM initializes this holder class once, on the first create call, so concurrent first
   * calls still see a single factory without explicit locking.
   */
  private static final class InstanceHolder {
    private static final CardInformationMapperCcm_Factory INSTANCE = new CardInformationMapperCcm_Factory();
  }
}
