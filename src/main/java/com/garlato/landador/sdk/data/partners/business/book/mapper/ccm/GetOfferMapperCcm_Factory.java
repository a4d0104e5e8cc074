/*
 * Hands out a fresh GetOfferMapperCcm on every get; the factory itself has no state, so a single
 * instance from the holder serves all callers.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm;

import dagger.internal.Factory;

public final class GetOfferMapperCcm_Factory implements Factory<GetOfferMapperCcm> {
  @Override
  public GetOfferMapperCcm get() {
    return newInstance();
  }

  public static GetOfferMapperCcm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetOfferMapperCcm newInstance() {
    // No arguments are needed, so get and newInstance produce the same result.
    return new GetOfferMapperCcm();
  }

  private static final class InstanceHolder {
    private static final GetOfferMapperCcm_Factory INSTANCE = new GetOfferMapperCcm_Factory();
  }
}
