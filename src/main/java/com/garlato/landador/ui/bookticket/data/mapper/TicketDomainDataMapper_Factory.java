/*
 * Makes a new TicketDomainDataMapper on each get call, and create shares one factory instance.
 */
package com.garlato.landador.ui.bookticket.data.mapper;

import dagger.internal.Factory;

public final class TicketDomainDataMapper_Factory implements Factory<TicketDomainDataMapper> {
  @Override
  public TicketDomainDataMapper get() {
    return newInstance();
  }

  public static TicketDomainDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TicketDomainDataMapper newInstance() {
    return new TicketDomainDataMapper();
  }

  /**
   * The holder is initialized lazily on the first create call and only once, as class loading
   * guarantees.
   */
  private static final class InstanceHolder {
    private static final TicketDomainDataMapper_Factory INSTANCE = new TicketDomainDataMapper_Factory();
  }
}
