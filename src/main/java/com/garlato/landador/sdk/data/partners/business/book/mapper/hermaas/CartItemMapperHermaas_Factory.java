/*
 * Supplies CartItemMapperHermaas objects, each built with a ProductMapperHermaas taken from the
 * stored provider when get runs. The constructor and create only keep that provider. newInstance
 * accepts a ready product mapper instead.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartItemMapperHermaas_Factory implements Factory<CartItemMapperHermaas> {
  private final Provider<ProductMapperHermaas> productMapperHermaasProvider;

  public CartItemMapperHermaas_Factory(
      Provider<ProductMapperHermaas> productMapperHermaasProvider) {
    // No null check is made here; a null provider fails only once get is called.
    this.productMapperHermaasProvider = productMapperHermaasProvider;
  }

  @Override
  public CartItemMapperHermaas get() {
    // One provider lookup per call, then a new cart item mapper is built around the result.
    return newInstance(productMapperHermaasProvider.get());
  }

  public static CartItemMapperHermaas_Factory create(
      Provider<ProductMapperHermaas> productMapperHermaasProvider) {
    return new CartItemMapperHermaas_Factory(productMapperHermaasProvider);
  }

  public static CartItemMapperHermaas newInstance(ProductMapperHermaas productMapperHermaas) {
    return new CartItemMapperHermaas(productMapperHermaas);
  }
}
