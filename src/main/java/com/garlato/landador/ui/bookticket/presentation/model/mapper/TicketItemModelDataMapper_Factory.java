/*
 * Supplies TicketItemModelDataMapper objects with no dependencies; get() and newInstance() make a
 * new mapper per call, and create() returns one shared factory.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper;

import dagger.internal.Factory;

public final class TicketItemModelDataMapper_Factory implements Factory<TicketItemModelDataMapper> {
  @Override
  public TicketItemModelDataMapper get() {
    return newInstance();
  }

  public static TicketItemModelDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TicketItemModelDataMapper newInstance() {
    return new TicketItemModelDataMapper();
  }

  private static final class InstanceHolder {
    /**
     * Made lazily when create() first loads InstanceHolder; class initialization runs once, so
     * every create() call sees this same object.
     */
    private static final TicketItemModelDataMapper_Factory INSTANCE = new TicketItemModelDataMapper_Factory();
  }
}
