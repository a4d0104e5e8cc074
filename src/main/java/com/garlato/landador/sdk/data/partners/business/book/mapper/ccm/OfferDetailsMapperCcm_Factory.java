/*
 * Builds OfferDetailsMapperCcm objects with no dependencies, and create returns a single factory
 * instance that the nested holder class initializes lazily.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm;

import dagger.internal.Factory;

public final class OfferDetailsMapperCcm_Factory implements Factory<OfferDetailsMapperCcm> {
  @Override
  public OfferDetailsMapperCcm get() {
    return newInstance();
  }

  public static OfferDetailsMapperCcm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OfferDetailsMapperCcm newInstance() {
    return new OfferDetailsMapperCcm();
  }

  private static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, so no factory exists until create is called.
     */
    private static final OfferDetailsMapperCcm_Factory INSTANCE = new OfferDetailsMapperCcm_Factory();
  }
}
