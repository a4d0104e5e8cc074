/*
 * Produces CartItemMapperEvTechVad objects that each wrap a ProductMapperEvTechVad. That mapper is
 * obtained from the provider passed in through the constructor or create, and only when get runs.
 * newInstance skips the provider and takes the product mapper directly.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartItemMapperEvTechVad_Factory implements Factory<CartItemMapperEvTechVad> {
  private final Provider<ProductMapperEvTechVad> productMapperEvTechVadProvider;

  public CartItemMapperEvTechVad_Factory(
      Provider<ProductMapperEvTechVad> productMapperEvTechVadProvider) {
    // The provider is kept as given with no null check; a null value only fails on the first get.
    this.productMapperEvTechVadProvider = productMapperEvTechVadProvider;
  }

  @Override
  public CartItemMapperEvTechVad get() {
    // Each call builds a new cart item mapper from one provider lookup.
    return newInstance(productMapperEvTechVadProvider.get());
  }

  public static CartItemMapperEvTechVad_Factory create(
      Provider<ProductMapperEvTechVad> productMapperEvTechVadProvider) {
    return new CartItemMapperEvTechVad_Factory(productMapperEvTechVadProvider);
  }

  public static CartItemMapperEvTechVad newInstance(
      ProductMapperEvTechVad productMapperEvTechVad) {
    return new CartItemMapperEvTechVad(productMapperEvTechVad);
  }
}
