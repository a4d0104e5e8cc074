/*
 * Builds CardContentMapperCcm instances, supplying the CardTicketMapperCcm each one needs from a
 * stored provider. get resolves that dependency and passes it to newInstance. Callers that already
 * hold a mapper can call newInstance directly.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardContentMapperCcm_Factory implements Factory<CardContentMapperCcm> {
  private final Provider<CardTicketMapperCcm> cardTicketMapperCcmProvider;

  public CardContentMapperCcm_Factory(
      Provider<CardTicketMapperCcm> cardTicketMapperCcmProvider) {
    this.cardTicketMapperCcmProvider = cardTicketMapperCcmProvider;
  }

  @Override
  public CardContentMapperCcm get() {
    // Makes a new CardContentMapperCcm on every call; only the inner mapper may be shared,
    // depending on how its provider is bound.
    return newInstance(cardTicketMapperCcmProvider.get());
  }

  public static CardContentMapperCcm_Factory create(
      Provider<CardTicketMapperCcm> cardTicketMapperCcmProvider) {
    return new CardContentMapperCcm_Factory(cardTicketMapperCcmProvider);
  }

  public static CardContentMapperCcm newInstance(CardTicketMapperCcm cardTicketMapperCcm) {
    return new CardContentMapperCcm(cardTicketMapperCcm);
  }
}
