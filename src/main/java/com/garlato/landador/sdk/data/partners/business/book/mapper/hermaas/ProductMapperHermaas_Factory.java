/*
 * Builds ProductMapperHermaas objects that take no arguments, and create always returns the same
 * factory, made lazily in the nested holder.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas;

import dagger.internal.Factory;

public final class ProductMapperHermaas_Factory implements Factory<ProductMapperHermaas> {
  @Override
  public ProductMapperHermaas get() {
    // Each call returns a new mapper, while the factory stays shared.
    return newInstance();
  }

  public static ProductMapperHermaas_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProductMapperHermaas newInstance() {
    return new ProductMapperHermaas();
  }

  private static final class InstanceHolder {
    private static final ProductMapperHermaas_Factory INSTANCE = new ProductMapperHermaas_Factory();
  }
}
