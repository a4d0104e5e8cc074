/*
 * Supplies PriceMapperHermaas objects with no dependencies; create returns one factory instance
 * kept by a lazily loaded holder class.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas;

import dagger.internal.Factory;

public final class PriceMapperHermaas_Factory implements Factory<PriceMapperHermaas> {
  @Override
  public PriceMapperHermaas get() {
    return newInstance();
  }

  public static PriceMapperHermaas_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PriceMapperHermaas newInstance() {
    return new PriceMapperHermaas();
  }

  private static final class InstanceHolder {
    /**
     * Initialized once, by the JVM, the first time create reads this field.
     */
    private static final PriceMapperHermaas_Factory INSTANCE = new PriceMapperHermaas_Factory();
  }
}
