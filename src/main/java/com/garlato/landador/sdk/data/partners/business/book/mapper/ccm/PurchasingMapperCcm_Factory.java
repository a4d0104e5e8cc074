/*
 * Creates PurchasingMapperCcm objects, which take no constructor arguments; create returns the one
 * factory instance held by the nested holder class.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm;

import dagger.internal.Factory;

public final class PurchasingMapperCcm_Factory implements Factory<PurchasingMapperCcm> {
  @Override
  public PurchasingMapperCcm get() {
    return newInstance();
  }

  public static PurchasingMapperCcm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PurchasingMapperCcm newInstance() {
    return new PurchasingMapperCcm();
  }

  private static final class InstanceHolder {
    /**
     * The JVM runs this class initialization once, on the first create call, even when calls
     * arrive concurrently.
     */
    private static final PurchasingMapperCcm_Factory INSTANCE = new PurchasingMapperCcm_Factory();
  }
}
