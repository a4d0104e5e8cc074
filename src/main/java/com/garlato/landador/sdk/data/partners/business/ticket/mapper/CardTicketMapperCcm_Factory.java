/*
 * Makes CardTicketMapperCcm instances; because they need no dependencies, every create call
 * returns a single, lazily created factory.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper;

import dagger.internal.Factory;

public final class CardTicketMapperCcm_Factory implements Factory<CardTicketMapperCcm> {
  @Override
  public CardTicketMapperCcm get() {
    return newInstance();
  }

  public static CardTicketMapperCcm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call yields a separate mapper, so any sharing between consumers must come from scoping
   * outside this class.
   */
  public static CardTicketMapperCcm newInstance() {
    return new CardTicketMapperCcm();
  }

  private static final class InstanceHolder {
    private static final CardTicketMapperCcm_Factory INSTANCE = new CardTicketMapperCcm_Factory();
  }
}
