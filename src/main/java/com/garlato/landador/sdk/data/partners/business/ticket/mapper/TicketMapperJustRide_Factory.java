/*
 * Produces TicketMapperJustRide objects without dependencies; create returns one factory that is
 * built on first use.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper;

import dagger.internal.Factory;

public final class TicketMapperJustRide_Factory implements Factory<TicketMapperJustRide> {
  @Override
  public TicketMapperJustRide get() {
    return newInstance();
  }

  public static TicketMapperJustRide_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Nothing is cached here: every get or newInstance call constructs a separate
   * TicketMapperJustRide.
   */
  public static TicketMapperJustRide newInstance() {
    return new TicketMapperJustRide();
  }

  private static final class InstanceHolder {
    private static final TicketMapperJustRide_Factory INSTANCE = new TicketMapperJustRide_Factory();
  }
}
