/*
 * Supplies PurchasingMapperHermaas objects built with no arguments; create returns one factory
 * instance held by a lazily initialized holder class.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas;

import dagger.internal.Factory;

public final class PurchasingMapperHermaas_Factory implements Factory<PurchasingMapperHermaas> {
  @Override
  public PurchasingMapperHermaas get() {
    // The factory holds no state, so sharing it is harmless; every call makes a new mapper.
    return newInstance();
  }

  public static PurchasingMapperHermaas_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PurchasingMapperHermaas newInstance() {
    return new PurchasingMapperHermaas();
  }

  private static final class InstanceHolder {
    private static final PurchasingMapperHermaas_Factory INSTANCE = new PurchasingMapperHermaas_Factory();
  }
}
