/*
 * Supplies UpdateCartMapperCcm objects, each built around a CartItemMapperCcm taken from the
 * injected provider. The constructor and create both just store that provider. newInstance takes a
 * CartItemMapperCcm that has already been made.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateCartMapperCcm_Factory implements Factory<UpdateCartMapperCcm> {
  private final Provider<CartItemMapperCcm> cartItemMapperCcmProvider;

  public UpdateCartMapperCcm_Factory(Provider<CartItemMapperCcm> cartItemMapperCcmProvider) {
    this.cartItemMapperCcmProvider = cartItemMapperCcmProvider;
  }

  @Override
  public UpdateCartMapperCcm get() {
    // The provider is consulted once per call, at call time, not when the factory is constructed.
    return newInstance(cartItemMapperCcmProvider.get());
  }

  public static UpdateCartMapperCcm_Factory create(
      Provider<CartItemMapperCcm> cartItemMapperCcmProvider) {
    // Unlike the factories without dependencies, a new factory object is made on each call.
    return new UpdateCartMapperCcm_Factory(cartItemMapperCcmProvider);
  }

  public static UpdateCartMapperCcm newInstance(CartItemMapperCcm cartItemMapperCcm) {
    return new UpdateCartMapperCcm(cartItemMapperCcm);
  }
}
