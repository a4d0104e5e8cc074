/*
 * Creates PurchasedTicketMapperHermaas objects with no dependencies. create returns a single
 * shared factory that the nested holder class creates only when first needed.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas;

import dagger.internal.Factory;

public final class PurchasedTicketMapperHermaas_Factory implements Factory<PurchasedTicketMapperHermaas> {
  @Override
  public PurchasedTicketMapperHermaas get() {
    return newInstance();
  }

  public static PurchasedTicketMapperHermaas_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PurchasedTicketMapperHermaas newInstance() {
    return new PurchasedTicketMapperHermaas();
  }

  private static final class InstanceHolder {
    /**
     * Built during class initialization of InstanceHolder, which the JVM performs once.
     */
    private static final PurchasedTicketMapperHermaas_Factory INSTANCE = new PurchasedTicketMapperHermaas_Factory();
  }
}
