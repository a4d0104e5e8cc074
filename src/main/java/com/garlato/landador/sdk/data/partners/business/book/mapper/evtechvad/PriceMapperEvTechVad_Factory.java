/*
 * Supplies PriceMapperEvTechVad objects with no dependencies; create always returns the same
 * factory, built lazily in the nested holder class.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad;

import dagger.internal.Factory;

public final class PriceMapperEvTechVad_Factory implements Factory<PriceMapperEvTechVad> {
  @Override
  public PriceMapperEvTechVad get() {
    return newInstance();
  }

  public static PriceMapperEvTechVad_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PriceMapperEvTechVad newInstance() {
    return new PriceMapperEvTechVad();
  }

  private static final class InstanceHolder {
    /**
     * Initialized once, on first access to InstanceHolder, which happens in create.
     */
    private static final PriceMapperEvTechVad_Factory INSTANCE = new PriceMapperEvTechVad_Factory();
  }
}
