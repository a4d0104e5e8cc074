/*
 * Supplies PriceMapperCcm objects built with no arguments, with create returning one shared
 * factory instance from a lazily loaded holder.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm;

import dagger.internal.Factory;

public final class PriceMapperCcm_Factory implements Factory<PriceMapperCcm> {
  @Override
  public PriceMapperCcm get() {
    // Only the factory is shared; every call returns a new mapper.
    return newInstance();
  }

  public static PriceMapperCcm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PriceMapperCcm newInstance() {
    return new PriceMapperCcm();
  }

  private static final class InstanceHolder {
    private static final PriceMapperCcm_Factory INSTANCE = new PriceMapperCcm_Factory();
  }
}
