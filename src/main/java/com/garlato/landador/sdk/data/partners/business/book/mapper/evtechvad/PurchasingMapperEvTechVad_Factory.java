/*
 * Creates PurchasingMapperEvTechVad objects that take no arguments; create returns one shared
 * factory held in a lazily initialized nested class.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad;

import dagger.internal.Factory;

public final class PurchasingMapperEvTechVad_Factory implements Factory<PurchasingMapperEvTechVad> {
  @Override
  public PurchasingMapperEvTechVad get() {
    return newInstance();
  }

  public static PurchasingMapperEvTechVad_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PurchasingMapperEvTechVad newInstance() {
    return new PurchasingMapperEvTechVad();
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this instance the first time create touches InstanceHolder, and never again
     * afterwards.
     */
    private static final PurchasingMapperEvTechVad_Factory INSTANCE = new PurchasingMapperEvTechVad_Factory();
  }
}
