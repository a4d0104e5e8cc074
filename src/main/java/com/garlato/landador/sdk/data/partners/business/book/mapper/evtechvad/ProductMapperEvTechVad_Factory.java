/*
 * Builds ProductMapperEvTechVad objects with no dependencies, and create returns a single factory
 * instance created on demand by the holder class.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad;

import dagger.internal.Factory;

public final class ProductMapperEvTechVad_Factory implements Factory<ProductMapperEvTechVad> {
  @Override
  public ProductMapperEvTechVad get() {
    // A new product mapper is made on each call; only the factory is shared.
    return newInstance();
  }

  public static ProductMapperEvTechVad_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProductMapperEvTechVad newInstance() {
    return new ProductMapperEvTechVad();
  }

  private static final class InstanceHolder {
    private static final ProductMapperEvTechVad_Factory INSTANCE = new ProductMapperEvTechVad_Factory();
  }
}
