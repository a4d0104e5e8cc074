/*
 * Produces GetOrdersMapperHermaas objects that depend on a PurchasedTicketMapperHermaas. The
 * factory keeps a provider for that mapper and resolves it only inside get, then builds the orders
 * mapper through newInstance. newInstance can also be called directly with an existing ticket
 * mapper, bypassing the provider.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOrdersMapperHermaas_Factory implements Factory<GetOrdersMapperHermaas> {
  private final Provider<PurchasedTicketMapperHermaas> purchasedTicketMapperHermaasProvider;

  public GetOrdersMapperHermaas_Factory(
      Provider<PurchasedTicketMapperHermaas> purchasedTicketMapperHermaasProvider) {
    // The provider is stored unchecked, so a null value surfaces only on the first get.
    this.purchasedTicketMapperHermaasProvider = purchasedTicketMapperHermaasProvider;
  }

  @Override
  public GetOrdersMapperHermaas get() {
    // Each call yields a new orders mapper; whether the ticket mapper is shared depends on the
    // provider's binding.
    return newInstance(purchasedTicketMapperHermaasProvider.get());
  }

  public static GetOrdersMapperHermaas_Factory create(
      Provider<PurchasedTicketMapperHermaas> purchasedTicketMapperHermaasProvider) {
    return new GetOrdersMapperHermaas_Factory(purchasedTicketMapperHermaasProvider);
  }

  public static GetOrdersMapperHermaas newInstance(
      PurchasedTicketMapperHermaas purchasedTicketMapperHermaas) {
    return new GetOrdersMapperHermaas(purchasedTicketMapperHermaas);
  }
}
